/*
 * Opens the push server's WebSocket for register, unregister or connect, each time with a new
 * listener of the matching kind, through the static socketClient that all instances share.
 * isRegistered is true once a token and a register time are stored, and retry uses it to choose
 * between connect and register. Reconnects requested by ConnectionListener go through
 * scheduleRetry, which is not final, so a subclass can change how a retry happens.
 */
package com.valrenix.push.message;

import a.a.a.ab;

public class PushClient extends PushApi {
	/**
	 * Both fields are static, so all PushClient instances share one socket and whichever listener
	 * was assigned last.
	 */
	static a.a.a.k socketListener = new a.a.a.k();
	static a.a.a.g socketClient = new a.a.a.g();

	PushEventListener listener = null;

	ab socketOptions = new ab();
	boolean secure = false;

	/**
	 * Nine methods are called on socketOptions in this order, and the result is used only when
	 * secure is true.
	 */
	PushClient(final PushEventListener worker) {
		super((byte) 0);

		this.socketOptions.a();
		this.socketOptions.m();
		this.socketOptions.o();
		this.socketOptions.c();
		this.socketOptions.e();
		this.socketOptions.k();
		this.socketOptions.i();
		this.socketOptions.q();
		this.socketOptions.g();

		this.listener = worker;
	}

	@Override
	public final boolean isRegistered()
    {
        return (this.getToken() != null
                && this.getRegisterTime() != null);
    }

	@Override
	public final void register()
	{
        String url = this.registerUrl;
        // When socketClient.a() returns true, c() is called on it and no new socket is opened for
        // this call.
        if(this.socketClient.a()) {
            socketClient.c();
            return;
        }

        try {
            if(!this.secure) {
                // The new listener is stored in the static socketListener and also passed to
                // socketClient.
                socketClient.a(url, this.socketListener = new RegisterListener(this));
            } else {
                socketClient.a(url, this.socketListener = new RegisterListener(this), this.socketOptions);
            }
        } catch(Exception exception) {
			System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_REGISTER Exception: " + exception);
            // Any exception while opening is logged, then b() is called on socketClient.
            socketClient.b();
        }
	}

	@Override
	public final void unregister()
	{
        String url = this.unregisterUrl;
        if(this.socketClient.a()) {
            socketClient.c();
            return;
        }

        try {
            if(!this.secure) {
                socketClient.a(url, this.socketListener = new UnregisterListener(this));
            } else {
                socketClient.a(url, this.socketListener = new UnregisterListener(this), this.socketOptions);
            }
        } catch(Exception exception) {
			System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_UNREGISTER Exception: " + exception);
            socketClient.b();
        }
	}

    /**
     * Replaces the base reconnect, which would call connect directly, so a reconnect without a
     * stored token registers again.
     */
    @Override
    protected void reconnect()
    {
        this.scheduleRetry();
    }

    // A registration restored from the saved state.
    public final boolean hasSavedState()
    {
        return this.isRegistered();
    }

    // Connects with the saved registration, or registers anew.
    public final void retry()
    {
        if(this.isRegistered()) {
            this.connect();
        } else {
            this.register();
        }
    }

    // Retries at once; DelayedRetry waits first.
    public void scheduleRetry()
    {
        this.retry();
    }

	@Override
	public final void connect()
	{
		String url = this.connectionUrl;
		if(socketClient.a()) {
			socketClient.c();
			return;
		}
		
		// Non-secure connections take their options from the current socketClient through d.c,
		// then call k, i and q on them. Secure connections use the socketOptions prepared in the
		// constructor.
		ab currentOptions = a.a.a.d.c(socketClient);
		currentOptions.k();
		currentOptions.i();
		currentOptions.q();
		try {
			if(!this.secure) {
				socketClient.a(url, this.socketListener = new ConnectionListener(this), currentOptions);
			} else {
				socketClient.a(url, this.socketListener = new ConnectionListener(this), this.socketOptions);
			}
		} catch(Exception exception) {
			System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_CONNECTION Exception: " + exception);
			socketClient.b();
		}
	}

	@Override
	protected final String getAddress() {
		return a.a.a.d.a(this.socketClient);
	}

	@Override
	protected final String getPort() {
		return a.a.a.d.b(this.socketClient);
	}

}
