package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

/**
 * Fetches dynamic modules with op=dynmod, sending the session id as a JSESSIONID cookie.
 */
final class DynamicModuleTask extends TrackedThread {

    final FormController form;

    Communication connection = null;
    byte[] response = null;
    boolean running = true;
    boolean success = false;

    DynamicModuleTask(FormController form) {
        this.form = form;
    }

    @Override
    public final void onRunFinished() {
        // report running status
        form.sendMessage(0);

        // connect
        Hashtable headers = new Hashtable();
        headers.put("Cookie", "JSESSIONID=" + form.welcomeForm.midlet.getCode());
        form.welcomeForm.midlet.getSettings();
        connection = RequestHelper.request(form.welcomeForm.midlet.serverAddress2);
        if (connection != null) {
            form.welcomeForm.midlet.getSettings();
            response = RequestHelper.sendBytes(headers, "op=dynmod".getBytes(), connection);
            success = form.handleModulesResponse(response);
        }
        // With no reply, interrupt() clears running and sends 1. handleFailure then runs after the
        // connection is closed, and the status message below is skipped.
        if (response == null) {
            interrupt();
            form.startInterrupter();
        }
        if (running) {
            form.sendMessage(response == null ? 1 : -1);
        }
    }

    @Override
    public final void interrupt() {
        running = false;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            // The finally block still runs after this return.
            return;
        } finally {
            super.interrupt();
            form.sendMessage(1);
        }
    }

    @Override
    public final boolean isStarted() {
        return !running || !success;
    }

    @Override
    public final boolean isPending() {
        return running && success;
    }
}
