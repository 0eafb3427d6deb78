/*
 * Turns the welcome form's button clicks into background work and turns server replies into stored
 * account, category, module and Wi-Fi state. Clicks build TrackedThread tasks, nest them in
 * TaskGroup trees and start them with startAttached. The tasks then call back into the
 * handle*Response methods on their own threads. Each response handler parses the reply line split
 * on '|', writes lastMessage and failed, then posts a code through sendMessage. FormMessageHandler
 * reads those two fields, so they must be set before the message is sent. The redirected flag, set
 * once an update download starts, blocks every later login, reset or password change.
 */
package com.valrenix.form;

import android.os.Handler;
import android.view.View;

import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.base.VersionInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.main.category.CategoryLoader;
import com.valrenix.main.category.CategoryParser;
import com.valrenix.main.category.ModuleNode;
import com.valrenix.main.category.ModuleParser;
import com.valrenix.main.category.ProfileParser;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.net.FacebookSessionStore;
import com.valrenix.net.TwitterSession;
import com.valrenix.push.PushApi;
import com.valrenix.wifi.WifiProfile;
import com.valrenix.wifi.WifiStatusReporter;

/**
 * Handles the actions of the welcome form.
 */
public final class FormController extends FormWorker {
	
	/** The welcome form. */
	final WelcomeForm welcomeForm;
	
	/** The handler for messages. */
	private Handler messageHandler;
	
	/** The last message. */
	String lastMessage = null;
	
	/** The failure flag. */
	boolean failed = false;

	/** Whether an update download has been started. */
    private boolean redirected = false;
	
	/**
	 * Creates a new content controller.
	 * @param presenter the welcome form.
	 */
	public FormController(WelcomeForm presenter) {
		super(presenter);
		this.welcomeForm = presenter;
	}
	
	/**
	 * Creates a message handler.
	 */
	@Override
	protected final void createHandler() {
		// Creates the handler only once, so repeated calls keep the first handler. Until this
		// runs, sendMessage quietly drops every message.
		if(this.messageHandler == null) {
			this.messageHandler = new FormMessageHandler(this);
		}
	}
	
	/**
	 * Sends a message to the message handler.
	 * @param message the message code.
	 */
	public final void sendMessage(int message) {
		// Tasks post progress and result codes through here. With no handler, the code is lost
		// rather than queued.
		if(this.messageHandler != null) {
			this.messageHandler.sendEmptyMessage(message);
		}
	}
	
	/**
	 * Responds to a click action on a view.
	 * @param view the view to be clicked.
	 */
	public final void onClick(View view) {
        if(view == this.welcomeForm.menuButton) {
            this.welcomeForm.openOptionsMenu();
        } else if(view == this.welcomeForm.loginButton) {
			// Concatenating with an empty string turns the field's text into a String before it is
			// compared.
			String username = "" + this.welcomeForm.usernameField.getText();
			String password = "" + this.welcomeForm.passwordField.getText();
            String selectUsername = this.welcomeForm.midlet.getUsername();
            String accountPassword = this.welcomeForm.midlet.getPassword();
            if(username == null || username.length() == 0 || password == null || password.length() == 0) {
                this.welcomeForm.showStatus(WelcomeConfig.labelEmpty, false);
            } else if(new WifiStatusReporter(this.welcomeForm).isAnyNetworkConnected()) {
                // A stored username selects between switching accounts, confirming a stored pass,
                // and a plain login.
                if(selectUsername != null && selectUsername.length() > 0) {
                    // Another account is logging in, so the stored TwitterSession and
                    // FacebookSessionStore data are cleared before startSession runs below.
                    if(!selectUsername.equals(username)) {
                        TwitterSession twitterSession = new TwitterSession(this.welcomeForm);
                        twitterSession.clear();
                        FacebookSessionStore facebookSessionStore = new FacebookSessionStore(this.welcomeForm);
                        facebookSessionStore.clear();
                    } else if(this.welcomeForm.midlet.getPass() != null) {
                        this.welcomeForm.midlet.clearPass();
                        // The typed password differs from the stored one, so it becomes the new
                        // password. ChangePasswordTask gets the stored accountPassword as the
                        // current password and the typed one as the new password.
                        if(!password.equals(accountPassword)) {
                            if(this.redirected) {
                                this.welcomeForm.midlet.showMessage(WelcomeConfig.labelNew);
                                this.welcomeForm.midlet.goHome();
                                return;
                            }
                            String buildDeviceInfo = DeviceInfo.buildDeviceInfo(this.welcomeForm.midlet);
                            // The login entry task is the first member of the outer group; the
                            // password change and its notifier are grouped as the second member.
                            Thread accountThread = findEntry(username, password, buildDeviceInfo);
                            TrackedThread auth = new ChangePasswordTask(this, username, accountPassword, password);
                            Thread notifier = createNotifier(false);
                            Thread[] taskList = new Thread[2];
                            taskList[0] = auth;
                            taskList[1] = notifier;
                            TaskGroup authWithNotifier = new TaskGroup(taskList, true, false);

                            Thread[] finalTasks = new Thread[2];
                            finalTasks[0] = accountThread;
                            finalTasks[1] = authWithNotifier;
                            startAttached(new TaskGroup(finalTasks, true, true));
                            return;
                        }
                        // The typed password matches the stored one, so no server call is made and
                        // the form is simply dismissed.
                        this.welcomeForm.navigator.onDismiss(this.welcomeForm);
                        return;
                    }
                }
                // Reached for a first login, an account switch, or a same-account login with no
                // pending pass. clearPass runs afterwards, even when startSession returned early
                // because of a pending update.
                startSession(username, password);
                this.welcomeForm.midlet.clearPass();
            }
		} else if(view == this.welcomeForm.resetPasswordButton) {
			String username = "" + this.welcomeForm.usernameField.getText();
			if(username == null || username.length() == 0) {
                this.welcomeForm.showStatus(WelcomeConfig.labelEmpty, false);
			} else if(this.redirected) {
                this.welcomeForm.midlet.showMessage(WelcomeConfig.labelNew);
                this.welcomeForm.midlet.goHome();
            } else {
                // A single-task group, so the reset's result arrives only through
                // handleLoginResponse and sendMessage.
                Thread resetPassword = new PasswordResetTask(this, username);
                Thread[] taskList = new Thread[1];
                taskList[0] = resetPassword;
                startAttached(new TaskGroup(taskList, true, false));
			}
		} else if(view == this.welcomeForm.wifiButton) {
			WifiProfile profile = new WifiProfile();
			// Only a stored, named, open profile is joined, and it uses the stored account
			// credentials; marked open first, it reads the stored open profile.
			profile.setOpen();
			if(profile.isStoredFlagSet(this.welcomeForm) && profile.hasConfigName() && profile.isOpen()) {
				profile.setSecondaryIdentity(this.welcomeForm.midlet.getPassword());
				profile.setPrimaryIdentity(this.welcomeForm.midlet.getUsername());
                this.welcomeForm.midlet.addWifiListener(profile, true);
			}
		} else if(view == this.welcomeForm.voucherButton) {
			// The voucher travels in the button's tag. An empty tag opens the voucher dialog,
			// whose OK listener stores the typed text in the tag and calls onClick again with this
			// button.
			String voucher = (String) view.getTag();
			if(voucher == null || voucher.length() <= 0) {
                this.welcomeForm.showVoucherDialog(StringResources.wifiName, StringResources.wifiVoucher);
			} else {
				WifiProfile profile = new WifiProfile();
				profile.setOpen();
				if(profile.isStoredFlagSet(this.welcomeForm) && profile.hasConfigName() && profile.isOpen()) {
					profile.setSecondaryIdentity(voucher);
					profile.setPrimaryIdentity(this.welcomeForm.midlet.getUsername());
                    this.welcomeForm.midlet.addWifiListener(profile, true);
				}
				// Clearing the tag makes the next click open the dialog again instead of reusing
				// the old voucher.
				view.setTag(new String());
			}
		} else if(view == this.welcomeForm.skipButton) {
            // Skipping drops any pending pass, so a later login on the same account takes the
            // plain startSession path.
            this.welcomeForm.midlet.clearPass();
            this.welcomeForm.navigator.onDismiss(this.welcomeForm);
		}
	}
	
	/**
	 * Handles a click on a view.
	 * @param view the clicked view.
	 */
	public final void handleClick(View view) {
		// Plain delegate; routing and side effects are the same as onClick.
		onClick(view);
	}
	
	/**
	 * Starts the login tasks.
	 * @param username the username.
	 * @param password the password.
	 * @return the started task group, or null if an update is pending.
	 */
	private Thread startSession(String username, String password) {
		Thread pendingThread = null;
		// Once redirected, no new login starts and null is returned.
		if(this.redirected) {
            this.welcomeForm.midlet.showMessage(WelcomeConfig.labelNew);
            this.welcomeForm.midlet.goHome();
		} else {
			// Dismissing before showing leaves at most one loading dialog from this form.
			PushApi.dismissLoadingDialog();
			PushApi.showLoadingDialog(this.welcomeForm);
			String buildDeviceInfo = DeviceInfo.buildDeviceInfo(this.welcomeForm.midlet);
			Thread mainThread = findEntry(username, password, buildDeviceInfo);
			Thread fallbackThread = findFallback(username, password, buildDeviceInfo);
			TrackedThread catalogTask = new CatalogListTask(this);
            DynamicModuleTask moduleTask = new DynamicModuleTask(this);
			Thread notifier = createNotifier(false);

            // The fallback authentication task runs beside the push wait task and is also the
            // second member of tail, so the same thread object sits in two groups.
            Thread[] waitWithFallbackList = new Thread[2];
            waitWithFallbackList[0] = fallbackThread;
			waitWithFallbackList[1] = new PushWaitTask(this, username, password);
			TaskGroup waitWithFallback = new TaskGroup(waitWithFallbackList, true, false);
			Thread[] tailList = new Thread[2];
			tailList[0] = waitWithFallback;
			tailList[1] = fallbackThread;
			TaskGroup tail = new TaskGroup(tailList, false, false);
			
			// Catalog, dynamic module and notifier tasks are siblings of tail in the group that
			// follows the main entry task.
			Thread[] groupTasks = new Thread[4];
			groupTasks[0] = tail;
			groupTasks[1] = catalogTask;
            groupTasks[2] = moduleTask;
			groupTasks[3] = notifier;
			TaskGroup group = new TaskGroup(groupTasks, true, false);
			Thread[] rootTasks = new Thread[2];
			rootTasks[0] = mainThread;
			rootTasks[1] = group;
			// Root tree: the main RegisterTask2 entry first, then the group holding fallback, push
			// wait, catalog, module and notifier tasks.
			pendingThread = new TaskGroup(rootTasks, true, true);
			startAttached(pendingThread);
		}
		return pendingThread;
	}
	
	/**
	 * Creates the primary login task.
	 * @param username the username.
	 * @param password the password.
	 * @param info the device info.
	 * @return the task.
	 */
	@Override
	public final TrackedThread findEntry(String username, String password, String info) {
		// The primary and fallback tasks get the same device unique id and info string; only the
		// task class differs.
		String buildDeviceIme = DeviceInfo.getDeviceUniqueId(this.welcomeForm.midlet);
		return new RegisterTask2(this, username, password, buildDeviceIme, info);
	}
	
	/**
	 * Creates the fallback login task.
	 * @param username the username.
	 * @param password the password.
	 * @param info the device info.
	 * @return the task.
	 */
	@Override
	public final TrackedThread findFallback(String username, String password, String info) {
		String buildDeviceIme = DeviceInfo.getDeviceUniqueId(this.welcomeForm.midlet);
		return new AuthenticateTask2(this, username, password, buildDeviceIme, info);
	}
	
	/**
	 * Handles the server response to a password reset request.
	 * @param response the server response.
	 * @return true if the reset succeeded.
	 */
	public final boolean handleLoginResponse(byte[] response) {
		boolean resetOK = false;
		if(response != null) {
			String serverLine = new Utf8String(response).toString();
			// The reply is split on '|' and wrapped in VersionInfo, which decides success from
			// those fields.
			VersionInfo status = new VersionInfo(TextUtils2.split(serverLine, '|'));
			// Failure posts -6 with the server's text; success posts -7 with the fixed reset
			// label. FormMessageHandler shows either as a status, and failed chooses the styling.
			if(!status.isPending()) {
				this.lastMessage = status.getValueOrEmpty();
				this.failed = true;
				sendMessage(-6);
			} else {
				this.lastMessage = WelcomeConfig.labelReset;
				this.failed = false;
				sendMessage(-7);
				resetOK = true;
			}
		}
		return resetOK;
	}
	
	/**
	 * Handles the server response to a password change request.
	 * @param newPassword the new password.
	 * @param response the server response.
	 * @return true if the password was changed.
	 */
	public final boolean handleAccountResponse(String newPassword, byte[] response) {
		boolean passwordChanged = false;
		if(response != null) {
			String serverLine = new Utf8String(response).toString();
			VersionInfo status = new VersionInfo(TextUtils2.split(serverLine, '|'));
			// Only on success is the new password stored and the pending pass cleared. On failure,
			// -5 shows the server's text and the stored password is kept.
			if(!status.isPending()) {
				this.lastMessage = status.getValueOrEmpty();
				this.failed = true;
				sendMessage(-5);
			} else {
                this.welcomeForm.midlet.setPassword(newPassword);
                this.welcomeForm.midlet.clearPass();
				passwordChanged = true;
			}
		}
		return passwordChanged;
	}
	
	/**
	 * Handles the server response to a login request.
	 * @param username the username.
	 * @param password the password.
	 * @param response the server response.
	 * @param fallback whether the response comes from the fallback request.
	 * @return true if the login succeeded.
	 */
	public final boolean handleAuthResponse(String username, String password, byte[] response, boolean fallback) {
		boolean handled = true;
		if(response == null) {
			handled = false;
		} else {
			String serverLine = new Utf8String(response).toString();
			VersionInfo status = new VersionInfo(TextUtils2.split(serverLine, '|'));
			// A rejected login posts -2. A non-empty server message also wipes the stored code,
			// username, password and app, so the saved account is forgotten.
			if(!status.isPending()) {
				this.lastMessage = status.getValueOrEmpty();
				this.failed = true;
				if(this.lastMessage != null && this.lastMessage.length() > 0) {
                    this.welcomeForm.midlet.setCode(null);
					this.welcomeForm.midlet.clearUsername();
					this.welcomeForm.midlet.clearPassword();
					this.welcomeForm.midlet.clearApp();
				}
				sendMessage(-2);
				handled = false;
			} else {
				// Accepted login: the credentials are saved in both the form config and the midlet
				// before any field is parsed.
				String[] parts = TextUtils2.split(serverLine, '|');
				((WelcomeConfig) this.welcomeForm.config).setEmail(username);
				((WelcomeConfig) this.welcomeForm.config).setPassword(password);
                this.welcomeForm.midlet.setUsername(username);
                this.welcomeForm.midlet.setPassword(password);
				if(parts != null) {
					// Layout for the primary request: [2] token, [3] version, [4] server. Example:
					// "ok|x|T|4.8.0|S" stores T and S and keeps going. The fallback reply puts the
					// server in [3] and the version in [4].
					if(parts.length > 2 && !fallback) {
						((WelcomeConfig) this.welcomeForm.config).setToken(parts[2]);
                        this.welcomeForm.midlet.setCode(parts[2]);
						if(parts.length > 4) {
							((WelcomeConfig) this.welcomeForm.config).setServer(parts[4]);
                            this.welcomeForm.midlet.setApp(parts[4]);
							if(parts.length > 6) {
								// Fields 5 and 6 are parsed but not used.
								TextUtils2.parseIntSafe(parts[5]);
								TextUtils2.parseIntSafe(parts[6]);
							}
						}
					}
					if(parts.length > 3 && fallback) {
						((WelcomeConfig) this.welcomeForm.config).setServer(parts[3]);
                        this.welcomeForm.midlet.setApp(parts[3]);
					}
					// If the reply is too short to carry a version, it falls back to the accepted
					// value, so a short reply never starts a download.
					String serverVersion = "4.8.0";
					if(parts.length > 3 && !fallback) {
						serverVersion = parts[3];
					} else if(parts.length > 4 && fallback) {
						serverVersion = parts[4];
					}
					// Any other version than this one requires an update.
					if(!"4.8.0".equals(serverVersion)) {
                        this.welcomeForm.midlet.startDownload("Demo Portal", this.welcomeForm.midlet.downloadUrl, null, true, WelcomeForm.class);
                        this.welcomeForm.midlet.goHome();
						this.lastMessage = WelcomeConfig.labelNew;
						this.failed = false;
						sendMessage(-10);
                        // Once set, later login, reset and password change clicks show labelNew
                        // and go home. The method returns false although the login itself was
                        // accepted.
                        this.redirected = true;
						return false;
					}
				}
				// Code 10 is positive, so FormMessageHandler may start the web service rather than
				// show a status.
				sendMessage(10);
			}
		}
		return handled;
	}
	
	/**
	 * Handles the server response with the categories.
	 * @param response the server response.
	 * @return true if the response was accepted.
	 */
	public final boolean handleCategoriesResponse(byte[] response) {
		boolean handled = false;
		if(response != null) {
			String serverLine = new Utf8String(response).toString();
			VersionInfo status = new VersionInfo(TextUtils2.split(serverLine, '|'));
			// This check uses isStarted instead of isPending; a true result is handled as failure
			// and posts -3.
			if(status.isStarted()) {
				this.lastMessage = status.getValueOrEmpty();
				this.failed = true;
				sendMessage(-3);
			} else {
				int start = serverLine.indexOf("<categories");
                // 11 is the length of "categories>", so end falls just past the last closing tag.
                // Example: "ok|<categories>a</categories>" gives start 3 and end 29. With no
                // closing tag, end is -1 + 11 = 10.
                int end = serverLine.lastIndexOf("categories>") + 11;
                // A missing or inverted pair makes the whole reply the parser input.
                if(start < 0 || end <= start) {
					start = 0;
					end = serverLine.length();
				}
				String tagLine = serverLine.substring(start, end);
				try {
					CategoryParser categories = new CategoryParser(this.welcomeForm.getStack());
					((WelcomeConfig) this.welcomeForm.config).setTag(categories.parse(tagLine));
                    this.welcomeForm.midlet.getStorage().put(WelcomeConfig.keyCategory, ((WelcomeConfig) this.welcomeForm.config).getTag());
				} catch(Exception exception) {
					// Parse errors are ignored.
				}
				// Accepted even when parsing threw, so a bad category body still counts as
				// handled.
				handled = true;
			}
		}
		return handled;
	}
	
	/**
	 * Handles the server response with the modules and profiles.
	 * @param response the server response.
	 * @return true if the response was accepted.
	 */
	public final boolean handleModulesResponse(byte[] response) {
		boolean handled = true;
		if(response == null) {
			handled = false;
		} else {
			String serverLine = new Utf8String(response).toString();
			VersionInfo status = new VersionInfo(TextUtils2.split(serverLine, '|'));
			if(status.isStarted()) {
				this.lastMessage = status.getValueOrEmpty();
				this.failed = true;
				sendMessage(-4);
				handled = false;
			} else {
				int start = serverLine.indexOf("<hasModules");
				// Offsets 11 and 12 are the lengths of "hasModules>" and "hasProfiles>". Only when
				// both sections are found are they concatenated; otherwise the full reply is
				// parsed.
				int end = serverLine.lastIndexOf("hasModules>") + 11;
				int start1 = serverLine.indexOf("<hasProfiles");
				int end1 = serverLine.lastIndexOf("hasProfiles>") + 12;
				String tagLine = serverLine;
				if(start >= 0 && end > start && start1 >= 0 && end1 > start1) {
					tagLine = serverLine.substring(start, end) + serverLine.substring(start1, end1);
				}
				try {
					ModuleParser modules = new ModuleParser(this.welcomeForm.getStack());
					((WelcomeConfig) this.welcomeForm.config).setExtra(modules.parse(tagLine));
                    this.welcomeForm.midlet.getStorage().put(WelcomeConfig.keyModule, ((WelcomeConfig) this.welcomeForm.config).getExtra());
				} catch(Exception exception) {
					// Parse errors are ignored.
				}
				// Profiles are handled only when parsing produced a ModuleNode whose source is a
				// ProfileParser; any earlier parse failure leaves getExtra unchanged.
				Object loaded = ((WelcomeConfig) this.welcomeForm.config).getExtra();
				if(loaded != null && loaded instanceof ModuleNode) {
					CategoryLoader source = ((ModuleNode) loaded).getSource();
					if(source != null && source instanceof ProfileParser) {
						// The ProfileParser itself is the closed profile, and its pendingConfig
						// field is the open one.
						WifiProfile closed = (ProfileParser) source;
						WifiProfile open = ((ProfileParser) source).pendingConfig;
						WifiProfile[] added = ((ProfileParser) source).getProfiles();
						this.welcomeForm.midlet.getWifiController().setProfiles(added);
						// Every non-null parsed profile is saved, after the whole array has been
						// handed to the Wi-Fi controller.
						for(int counter = 0; added != null && counter < added.length; counter++) {
							if(added[counter] != null) {
								added[counter].save(this.welcomeForm);
							}
						}
						// A named closed profile gets the account credentials and is saved. A copy
						// read back from storage is then removed from the Wi-Fi listeners if it is
						// still closed.
						if(closed.isClosed() && closed.hasConfigName()) {
							closed.setPrimaryIdentity(this.welcomeForm.midlet.getUsername());
							closed.setSecondaryIdentity(this.welcomeForm.midlet.getPassword());
							closed.save(this.welcomeForm);
							WifiProfile copy = new WifiProfile(closed);
							if(copy.isStoredFlagSet(this.welcomeForm) && copy.hasConfigName() && copy.isClosed()) {
								this.welcomeForm.midlet.removeWifiListener(copy);
							}
						}
						// A named open profile gets the same credentials. Its stored copy is added
						// as a listener with false, where the wifiButton and voucher paths pass
						// true.
						if(open.isOpen() && open.hasConfigName()) {
							open.setPrimaryIdentity(this.welcomeForm.midlet.getUsername());
							open.setSecondaryIdentity(this.welcomeForm.midlet.getPassword());
							open.save(this.welcomeForm);
							WifiProfile copy = new WifiProfile(open);
							if(copy.isStoredFlagSet(this.welcomeForm) && copy.hasConfigName() && copy.isOpen()) {
								this.welcomeForm.midlet.addWifiListener(copy, false);
							}
						}
					}
				}
				// Like categories, a reply that passes the status check counts as handled whether
				// or not parsing succeeded.
				handled = true;
			}
		}
		return handled;
	}
	
}
