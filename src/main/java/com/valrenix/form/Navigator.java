/*
 * Routes the app between its screens and builds its table of localized texts. onDismiss reads the
 * clicked label from the dismissed form's listener and checks for a network unless the label is
 * close or exit. It then starts the next activity, chosen from the form's type and that label, and
 * passes the form to the FormStack dismissal. onAction maps numeric event codes to midlet screens
 * opened with type "R". flush records the known forms in the stack, finishes them, and then may
 * start the data service or shut down Wi-Fi, depending on static Midlet flags. restore fills a
 * Hashtable with localized strings keyed by their resource names.
 */
package com.valrenix.form;

import android.content.Intent;
import android.os.Bundle;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.ModuleForm;
import com.valrenix.base.StringResources;
import com.valrenix.form.html.AppFormHtml;
import com.valrenix.main.Midlet;
import com.valrenix.pay.PayPalManager;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Hashtable;
import java.util.Vector;

public final class Navigator extends FormStack {
	/**
	 * These form fields are set only by flush, one per form type. flush never resets them to null,
	 * so a form recorded in an earlier flush is finished again in each later flush.
	 */
	SplashForm splashForm;
	WelcomeForm welcomeForm;
	WirelessForm wirelessForm;
	CategoryForm categoryForm;
	MessageForm messageForm;
	MessagingForm messagingForm;
	DetailForm detailForm;
	TrafficForm trafficForm;
	ConfigForm configForm;
	SearchForm searchForm;
	FindForm findForm;
	MainForm mainForm;
	StoreForm storeForm;
	AppsForm appsForm;
	AppFormHtml appFormHtml;
	PayPalManager paymentManager;
	
	protected int launchType = 1;
	protected int displayType = 1;
	protected boolean active = true;
	/**
	 * The midlet is null when the no-argument constructor is used. onAction, onDismiss and
	 * localize each test it before use and do nothing, or return null, when it is missing.
	 */
	private Midlet midlet;
	
	/**
	 * Runs payment setup on a background thread, and only when a midlet is given and the static
	 * offline flag is set. After that it stores the midlet and calls the inherited close.
	 */
	private Navigator(Midlet midlet) {
		// The thread gets the midlet as an argument because this.midlet is assigned only after the
		// thread may already have started.
		Thread thread = new PaymentInitThread(this, midlet);
		if (midlet != null && Midlet.isOfflineMode) {
			// A thread created on the line above has not been started yet, so this test passes
			// whenever the outer condition holds.
			if (!thread.isAlive()) {
			 thread.start();
			}
		}
		
		this.midlet = midlet;
		close();
	}
	
	/**
	 * The byte argument is ignored; the call only delegates to the private constructor.
	 */
	public Navigator(Midlet midlet, byte b) {
		this(midlet);
	}
	
	/**
	 * Builds a navigator with no midlet. The payment thread is not started, onAction and onDismiss
	 * return at once, and localize returns null.
	 */
	public Navigator() {
		this(null, (byte) 0);
	}
	
	/**
	 * Starts the interrupter on the controller that FormStack holds for the form, then finishes
	 * every recorded form through flush. onDismiss already holds this object's lock when it calls
	 * here, and Java monitors are reentrant, so the second synchronized entry does not block.
	 */
	private synchronized void closeAndRefresh(ModuleForm form) {
		getFormController(form).startInterrupter();
		flush();
	}
	
	@Override
	public final synchronized void flush() {
		// Every element is cast to ModuleForm, so an element of another type would throw
		// ClassCastException here.
		Vector forms = getForms();
		
		for (int i = 0; i < forms.size(); i++) {
			ModuleForm form = (ModuleForm) forms.elementAt(i);
			
			// Only the first matching test in this chain stores a form, so a form that is an
			// instance of several listed types fills one field only. When the vector holds two
			// forms of the same type, the later one overwrites the earlier one. For example, with
			// [WelcomeForm A, WelcomeForm B], welcomeForm ends as B, and only B is finished below.
			if (form instanceof SplashForm) {
				splashForm = (SplashForm) form;
			} else if (form instanceof WelcomeForm) {
				welcomeForm = (WelcomeForm) form;
			} else if (form instanceof WirelessForm) {
				wirelessForm = (WirelessForm) form;
			} else if (form instanceof CategoryForm) {
				categoryForm = (CategoryForm) form;
			} else if (form instanceof MessageForm) {
				messageForm = (MessageForm) form;
			} else if (form instanceof MessagingForm) {
				messagingForm = (MessagingForm) form;
			} else if (form instanceof DetailForm) {
				detailForm = (DetailForm) form;
			} else if (form instanceof TrafficForm) {
				trafficForm = (TrafficForm) form;
			} else if (form instanceof ConfigForm) {
				configForm = (ConfigForm) form;
			} else if (form instanceof SearchForm) {
				searchForm = (SearchForm) form;
			} else if (form instanceof FindForm) {
				findForm = (FindForm) form;
			} else if (form instanceof MainForm) {
				mainForm = (MainForm) form;
			} else if (form instanceof StoreForm) {
				storeForm = (StoreForm) form;
			} else if (form instanceof AppsForm) {
				appsForm = (AppsForm) form;
			} else if (form instanceof AppFormHtml) {
				appFormHtml = (AppFormHtml) form;
			}
		}
		
		/* finish all known forms */
		if (splashForm != null) { splashForm.finish(); }
		if (welcomeForm != null) { welcomeForm.finish(); }
		if (wirelessForm != null) { wirelessForm.finish(); }
		if (categoryForm != null) { categoryForm.finish(); }
		if (messageForm != null) { messageForm.finish(); }
		if (messagingForm != null) { messagingForm.finish(); }
		if (detailForm != null) { detailForm.finish(); }
		if (trafficForm != null) { trafficForm.finish(); }
		if (configForm != null) { configForm.finish(); }
		if (searchForm != null) { searchForm.finish(); }
		if (findForm != null) { findForm.finish(); }
		if (mainForm != null) { mainForm.finish(); }
		if (storeForm != null) { storeForm.finish(); }
		if (appsForm != null) { appsForm.finish(); }
		if (appFormHtml != null) { appFormHtml.finish(); }
		// These steps run after the forms are finished and are independent of each other. Both run
		// when both static flags are set, and neither runs without a midlet.
		if (midlet!=null && Midlet.isCampaignEnabled) {
			midlet.startDataService();	
		}
		if (midlet!=null && Midlet.autoStartWebService){
			midlet.shutdownWifi();
		}
	}
	
	/**
	 * Opens a screen for a numeric event code, always with type "R". The form argument only guards
	 * against null. For example, event 102 opens FindForm and event 109 opens StoreForm2. Any code
	 * not listed falls to default and does nothing.
	 */
	@Override
	public final synchronized void onAction(ModuleForm form, int event) {
		if (form == null) { return; }
		if (midlet == null) { return; }
		
		switch (event) {
			case 99:
				midlet.openScreenWithType(ConfigForm.class, "R");
				break;
			case 100:
				midlet.openScreenWithType(WelcomeForm.class, "R");
				break;
			case 102:
				midlet.openScreenWithType(FindForm.class, "R");
				break;
			case 104:
				midlet.openScreenWithType(AppFormHtml.class, "R");
				break;
			case 109:
				midlet.openScreenWithType(StoreForm2.class, "R");
				break;
			case 115:
				midlet.openScreenWithType(SplashForm.class, "R");
				break;
        	case 119:
                midlet.openScreenWithType(WirelessForm.class, "R");
	            break;
            default:
            	break;
		}
	}
	
	
	/**
	 * Chooses and starts the next activity when a form is dismissed. The choice depends on the
	 * form's runtime type and the label its listener reports as clicked. A null action usually
	 * means no labelled command, and several form types send it to DetailForm2. Any other text
	 * that matches no label has its own branch for CategoryForm and StoreForm.
	 */
	@Override
	public final synchronized void onDismiss(ModuleForm form) {
		if (form == null) { return; }
		if (midlet == null) { return; }
		
		// The listener is used without a null test, so a form with no listener throws
		// NullPointerException at getClickedText.
		FormEventListener listener = form.getListener();
		form.getPresenter();
		
        /* close and exit actions go on without a network connection */
		String action = listener.getClickedText();
		boolean isConnected = false;
		if (StringResources.closeLabel.equals(action) || StringResources.exitLabel.equals(action)) {
			isConnected = true;
		} else if (new WifiStatusReporter(midlet).isAnyNetworkConnected()) {
			isConnected = true;
		}
		
		// For any action other than close or exit with no network, only the error message is
		// shown. No activity starts, and super.onDismiss is not called for this form.
		if (isConnected == false) {
			midlet.showMessage(StringResources.errorNetwork);
		} else {
            /* open the next form for the action of the dismissed form */
			if (form instanceof WelcomeForm) {
				action = listener.getClickedText();
				// The intent type and extras are read only here. Type "N" together with non-null
				// extras enables the redirect checks that follow.
				String type = listener.getIntentType();
				Bundle extras = listener.getIntentExtras();
				// Extras are checked only for type "N". Their keys are the class name strings, for
				// example "class com.valrenix.form.MessageForm".
				if (extras != null && "N".equals(type)) {
					String tmp0 = MessageForm.class.toString();
					// The first test matches only when the extra stored under the class-name key
					// is the MessageForm Class object itself, compared by reference. The three
					// targets are tried in order: MessageForm, TrafficForm, AppFormHtml. The first
					// match starts its activity and returns, which skips the navigation below and
					// super.onDismiss.
					if (extras.get(MessageForm.class.toString()) == MessageForm.class || tmp0.equals(extras)) {
						Intent msgIntent = new Intent((WelcomeForm) form, MessageForm.class);
						msgIntent.setType("N");
						((WelcomeForm)form).startActivity(msgIntent);
						return;
					}
					tmp0 = TrafficForm.class.toString();
					if (extras.get(TrafficForm.class.toString()) == TrafficForm.class || tmp0.equals(extras)) {
						Intent trafficIntent = new Intent((WelcomeForm) form,TrafficForm.class);
						trafficIntent.setType("N");
						((WelcomeForm)form).startActivity(trafficIntent);
						return;
					}

					tmp0 = AppFormHtml.class.toString();
					if (extras.get(AppFormHtml.class.toString()) == AppFormHtml.class || tmp0.equals(extras)) { 
						Intent htmlIntent = new Intent((WelcomeForm) form,AppFormHtml.class);
						// These four extras are copied from the incoming extras. Bundle.getString
						// gives null and Bundle.getInt gives 0 for a missing key. PUSH is true on
						// this path, while the StoreForm path below sets it to false.
						htmlIntent.putExtra("TEXT", extras.getString("TEXT")); 
						htmlIntent.putExtra("PAGE", extras.getString("PAGE") );
						htmlIntent.putExtra("TIME", extras.getInt("TIME") );
						htmlIntent.putExtra("MODE", extras.getInt("MODE") );
						htmlIntent.putExtra("PUSH", true);
						htmlIntent.setType("N");
						((WelcomeForm)form).startActivity(htmlIntent);
						return;
					}
				}
				
				// For register or login, the midlet's own intent is started again when it exists,
				// and the welcome form is finished unless it is already finishing. Without that
				// intent, StoreForm2 is opened and the welcome form is left running.
				if (StringResources.registerLabel.equals(action) || StringResources.loginLabel.equals(action)) {
					if (midlet != null && midlet.getIntent() != null) {
						((WelcomeForm)form).startActivity(midlet.getIntent());
						if (!form.isFinishing()) {
							form.finish();
						}
					} else {
						Intent welcomeIntent = new Intent((WelcomeForm) form,StoreForm2.class);
						((WelcomeForm)form).startActivity(welcomeIntent);
					}
				} else if (StringResources.submitLabel.equals(action) || StringResources.backLabel.equals(action)) {
					Intent storeIntent = new Intent((WelcomeForm)form, StoreForm2.class);
					((WelcomeForm)form).startActivity(storeIntent);
				} else if (StringResources.closeLabel.equals(action) || StringResources.exitLabel.equals(action)) {
					// Close and exit restart WelcomeForm, excluded from the recent-apps list, and
					// then closeAndRefresh finishes every recorded form. The form being dismissed
					// is among them if a flush has recorded it.
					Intent welcomeIntent = new Intent((WelcomeForm) form, WelcomeForm.class);
					welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					((WelcomeForm)form).startActivity(welcomeIntent);
					closeAndRefresh(form);
				}
			} else if (form instanceof CategoryForm) {
				action = listener.getClickedText();
				
				// Each label opens one screen. Exit is tested before the null case. A null action
				// cannot equal any label, so it always reaches the DetailForm2 branch.
				if (StringResources.categoryLabel.equals(action)) {
					Intent categoryIntent = new Intent((CategoryForm)form, StoreForm2.class);
					((CategoryForm)form).startActivity(categoryIntent);
				} else if (StringResources.searchLabel.equals(action)) {
					Intent searchIntent = new Intent((CategoryForm)form, FindForm.class);
					((CategoryForm)form).startActivity(searchIntent);
				} else if (StringResources.myAppsLabel.equals(action)) {
					Intent appsIntent = new Intent((CategoryForm)form, AppsForm.class);
					((CategoryForm)form).startActivity(appsIntent);
				} else if (StringResources.accountLabel.equals(action)) {
					Intent welcomeIntent = new Intent((CategoryForm)form, WelcomeForm.class);
					((CategoryForm)form).startActivity(welcomeIntent);
				} else if ( StringResources.chatLabel.equals(action)) {
					Intent chatIntent = new Intent((CategoryForm)form, MessageForm.class);
					((CategoryForm)form).startActivity(chatIntent);
				} else if (StringResources.trafficLabel.equals(action)) {
					Intent trafficIntent = new Intent((CategoryForm)form,TrafficForm.class);
					((CategoryForm)form).startActivity(trafficIntent);
				} else if (StringResources.configLabel.equals(action)) {
					Intent configIntent = new Intent((CategoryForm)form, ConfigForm.class);
					((CategoryForm)form).startActivity(configIntent);
				} else if (StringResources.exitLabel.equals(action)) {
					Intent categoryExitIntent = new Intent((CategoryForm) form, CategoryForm.class);
					categoryExitIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					((CategoryForm)form).startActivity(categoryExitIntent);
					closeAndRefresh(form);
				} else if (action == null) {
					Intent detailIntent = new Intent((CategoryForm)form, DetailForm2.class);
					((CategoryForm)form).startActivity(detailIntent);
				} else {
					Intent htmlIntent = new Intent((CategoryForm)form, AppFormHtml.class);
					htmlIntent.putExtra("PAGE", (String) midlet.getStorage().getValue(action)); 
					htmlIntent.putExtra("TEXT", action);
					htmlIntent.putExtra("TIME", 0);
					htmlIntent.putExtra("MODE", 0);
					htmlIntent.setType("U");
					((CategoryForm)form).startActivity(htmlIntent);
				}
			} else if (form instanceof MessageForm) {
				action = listener.getClickedText();
				// Back and refresh open their targets with type "R", and new opens MessagingForm
				// with type "N". Any other label starts no activity, though super.onDismiss still
				// runs.
				if (StringResources.backLabel.equals(action)) {
					Intent intent = new Intent((MessageForm) form, CategoryForm.class );
					intent.setType("R");
					((MessageForm)form).startActivity(intent);
				} else if (StringResources.refreshLabel.equals(action)) {
					Intent intent = new Intent((MessageForm) form, MessagingForm.class );
					intent.setType("R");
					((MessageForm)form).startActivity(intent);
				} else if (StringResources.newLabel.equals(action)) {
					Intent intent = new Intent((MessageForm) form, MessagingForm.class );
					intent.setType("N");
					((MessageForm)form).startActivity(intent);
				}
			} else if (form instanceof MessagingForm) {
				action = listener.getClickedText();
				// Back opens MessageForm with no intent type, while home opens CategoryForm with
				// type "R".
				if (StringResources.backLabel.equals(action)) {
					Intent intent = new Intent((MessagingForm)form, MessageForm.class);
					((MessagingForm)form).startActivity(intent);
				} else if (StringResources.homeLabel.equals(action)) {
					Intent intent = new Intent((MessagingForm)form, CategoryForm.class);
					intent.setType("R");
					((MessagingForm)form).startActivity(intent);
				}
			} else if (form instanceof WirelessForm) {
				action = listener.getClickedText();
				// Only back starts an activity for the wireless form. Every other label falls
				// through to super.onDismiss with no new screen.
				if (StringResources.backLabel.equals(action)) {
					Intent intent = new Intent ((WirelessForm)form, WelcomeForm.class);
					((WirelessForm)form).startActivity(intent);
				} else {
					StringResources.saveLabel.equals(action);
				}
			} else if (form instanceof DetailForm) {
				action = listener.getClickedText();
				/* the download action is not navigated from here */
				if (!StringResources.downloadLabel.equals(action)) {
					if (StringResources.backLabel.equals(action)) {
						// getFormClass comes from FormStack. A null result falls back to
						// WelcomeForm. Either detail class is replaced by StoreForm2, so back from
						// a detail screen never reopens a detail screen.
						Class type = getFormClass();
						if (type == null) {
							type = WelcomeForm.class;
						} else if (type == DetailForm2.class || type == DetailForm.class) {
							type = StoreForm2.class;
						} 

						if (type != null && form != null) {
							Intent intent = new Intent((DetailForm)form, type );
							((DetailForm)form).startActivity(intent);
						}
					} else if (StringResources.categoryLabel.equals(action)) {
						Intent categoryIntent = new Intent((DetailForm)form, StoreForm2.class);
						((DetailForm)form).startActivity(categoryIntent );
					} else if (StringResources.chatLabel.equals(action)) {
						// Chat from a detail screen opens MessagingForm with intent type "I",
						// unlike the "R" and "N" types used from the message screens.
						Intent chatIntent = new Intent((DetailForm)form, MessagingForm.class);
						chatIntent.setType("I");
						((DetailForm)form).startActivity(chatIntent );
					}
				}
			} else if (form instanceof SearchForm) {
				action = listener.getClickedText();
				listener.getIntentType();
				/* the search action is not navigated from here */
				if (!StringResources.searchLabel.equals(action)) {
					// Back returns to StoreForm2, and a null action opens DetailForm2. Any other
					// label besides search starts nothing.
					if (StringResources.backLabel.equals(action)) {
						Intent intent = new Intent((SearchForm)form, StoreForm2.class);
						((SearchForm)form).startActivity(intent);
					} else if (action == null) {
						Intent intent = new Intent((SearchForm)form, DetailForm2.class);
						((SearchForm)form).startActivity(intent);
					}
				}
			} else if (form instanceof FindForm) {
				action = listener.getClickedText();
				if (StringResources.searchLabel.equals(action)) {
					Intent intent = new Intent((FindForm)form, SearchForm2.class);
					intent.setType("R");
					((FindForm)form).startActivity(intent);
				} else if (StringResources.backLabel.equals(action)) {
					// Back returns to the class that getFormClass reports, except that FindForm is
					// replaced by StoreForm2 so back does not reopen the find screen.
					Class type = getFormClass();
					if (type == FindForm.class) {
						type = StoreForm2.class;
					}
					Intent intent = new Intent((FindForm)form, type);
					((FindForm) form).startActivity(intent);
				}
			} else if (form instanceof MainForm) {
				action = listener.getClickedText();
				// Search goes to FindForm, and exit restarts MainForm excluded from recents and
				// then finishes the recorded forms. Any other non-null text opens CategoryForm
				// with type "N", and a null action opens DetailForm2.
				if (action != null) {
					if (StringResources.searchLabel.equals(action)) {
						Intent intent = new Intent((MainForm)form, FindForm.class);
						((MainForm) form).startActivity(intent);
					} else if (StringResources.exitLabel.equals(action)) {
						Intent MainExitIntent = new Intent((MainForm) form,MainForm.class);
						MainExitIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						((MainForm)form).startActivity(MainExitIntent);
						closeAndRefresh(form);
					} else {
						Intent mainIntent = new Intent((MainForm) form,CategoryForm.class);
						mainIntent.setType("N");
						((MainForm)form).startActivity(mainIntent);
					}
				} else if (action == null) {
					Intent intent = new Intent((MainForm)form, DetailForm2.class);
					((MainForm)form).startActivity(intent);
				}
			} else if (form instanceof StoreForm) {
				action = listener.getClickedText();
				if (action != null) {
					if (StringResources.searchLabel.equals(action)) {
						Intent searchIntent = new Intent((StoreForm)form, SearchForm2.class);
						searchIntent.setType("N");
						((StoreForm)form).startActivity(searchIntent);
					} else if (StringResources.configLabel.equals(action)) {
						Intent configIntent = new Intent((StoreForm)form, ConfigForm.class);
						((StoreForm)form).startActivity(configIntent);
					} else if (StringResources.accountLabel.equals(action)) {
						Intent welcomeIntent = new Intent((StoreForm)form, WelcomeForm.class);
						((StoreForm)form).startActivity(welcomeIntent);
					} else if (StringResources.exitLabel.equals(action)) {
						Intent StoreExitIntent = new Intent((StoreForm)form,StoreForm2.class);
						StoreExitIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						((StoreForm)form).startActivity(StoreExitIntent);
						closeAndRefresh(form);
					} else {
						// Other text works as in the CategoryForm branch: the storage value for
						// the text becomes PAGE, and PUSH is false here.
						Intent htmlIntent = new Intent((StoreForm)form, AppFormHtml.class);
						htmlIntent.putExtra("PAGE", (String) midlet.getStorage().getValue(action)); 
						htmlIntent.putExtra("TEXT", action);
						htmlIntent.putExtra("TIME", 0);
						htmlIntent.putExtra("MODE", 0 );
						htmlIntent.putExtra("PUSH", false);
						htmlIntent.setType("U");
						// A non-empty saved state is merged last, and Intent.putExtras overwrites
						// keys that are already set. For example, a saved bundle holding "PAGE"
						// replaces the storage value put above. An empty or null bundle leaves the
						// extras unchanged.
						Bundle categoryBundle = listener.getSavedState();
						if (categoryBundle != null) {
							if (categoryBundle.size() > 0) {
								htmlIntent.putExtras(categoryBundle);
							}
						} 
						((StoreForm)form).startActivity(htmlIntent);	
					}
				} else if (action == null) {
					Intent intent = new Intent((StoreForm)form, DetailForm2.class);
					((StoreForm)form).startActivity(intent);
				}
			} else if (form instanceof AppsForm) {
				action = listener.getClickedText();
				/* the share action is not navigated from here */
				if (!StringResources.shareLabel.equals(action)) {
					// Back returns to CategoryForm with type "R", and a null action opens
					// DetailForm2. Other labels start nothing.
					if (StringResources.backLabel.equals(action)) {
						Intent appIntent = new Intent((AppsForm) form,
								CategoryForm.class);
						appIntent.setType("R");
						((AppsForm)form).startActivity(appIntent);
					} else if (action == null) {
						Intent intent = new Intent((AppsForm)form, DetailForm2.class);
						((AppsForm)form).startActivity(intent);
					}
				}
			} else if (form instanceof TrafficForm) {
				action = listener.getClickedText();
				// Only close leaves the traffic screen; it opens CategoryForm with type "R".
				if (StringResources.closeLabel.equals(action)) {
					Intent intent = new Intent((TrafficForm) form,
							CategoryForm.class);
					intent.setType("R");
					((TrafficForm)form).startActivity(intent);
				}
			} else if (form instanceof ConfigForm) {
				action = listener.getClickedText();
				// Save and back lead to the same target, StoreForm2.
				if (StringResources.saveLabel.equals(action)) {
					Intent intent = new Intent((ConfigForm)form, StoreForm2.class );
					((ConfigForm)form).startActivity(intent);
				} else if (StringResources.backLabel.equals(action)) {
					Intent intent = new Intent((ConfigForm)form, StoreForm2.class );
					((ConfigForm)form).startActivity(intent);

				}
			} else if (form instanceof SplashForm) { 
				// The splash form is not checked for any label; any dismissal opens StoreForm2
				// with type "R".
				Intent intent = new Intent( (SplashForm) form, StoreForm2.class);
				intent.setType("R");
				((SplashForm)form).startActivity(intent);
			} else if (form instanceof AppFormHtml) {
				// Only CategoryForm is kept as a return target; every other class, including null,
				// becomes StoreForm2. For example, if getFormClass returns FindForm, the HTML
				// screen returns to StoreForm2.
				Class type = getFormClass();
				if (type != CategoryForm.class) {
					type = StoreForm2.class;
				}
				Intent intent = new Intent((AppFormHtml)form, type);
				((AppFormHtml)form).startActivity(intent);
			}
			// The dismissal is passed to FormStack for every form type, including types that no
			// branch matches. The only exceptions are the offline case and the early returns in
			// the WelcomeForm extras checks.
			super.onDismiss(form);
		}
	}
	/**
	 * Returns null when there is no midlet. Otherwise it reads the Android string resource, which
	 * throws Resources.NotFoundException for an unknown id. Three literal replacements then
	 * rewrite certain names in the text to one common name.
	 */
	private String localize(int rID) {
		if (midlet == null)
			return null;
		return midlet.getResources().getString(rID).replace("Sample Market", "Example Portal").replace("Sample Town", "Example Portal").replace("SampleVendor", "Example Portal");
	}
	
	/* fills the table with the localized texts */
	@Override
	public final void restore(Hashtable configHolder_) {
    	// Each key repeats the name of its resource id, so callers look up a text by that name.
    	// Hashtable rejects null values, so with no midlet localize returns null and the first put
    	// throws NullPointerException before anything is stored.
    	configHolder_.put("CMD_ACCOUNT", localize(R.string.CMD_ACCOUNT));
    	configHolder_.put("CMD_APPLY", localize(R.string.CMD_APPLY));
    	configHolder_.put("CMD_BACK", localize(R.string.CMD_BACK));
    	configHolder_.put("CMD_CANCEL", localize(R.string.CMD_CANCEL));
    	configHolder_.put("CMD_CATEGORY", localize(R.string.CMD_CATEGORY));
    	configHolder_.put("CMD_CHOICE", localize(R.string.CMD_CHOICE));
    	configHolder_.put("CMD_CLOSE", localize(R.string.CMD_CLOSE));
		configHolder_.put("CMD_COMMENT",localize(R.string.CMD_COMMENT));
    	configHolder_.put("CMD_CONFIG", localize(R.string.CMD_CONFIG));
    	configHolder_.put("CMD_CONTINUE", localize(R.string.CMD_CONTINUE));
    	configHolder_.put("CMD_DELETE", localize(R.string.CMD_DELETE));
    	configHolder_.put("CMD_DONE", localize(R.string.CMD_DONE));
    	configHolder_.put("CMD_DOWN", localize(R.string.CMD_DOWN));
    	configHolder_.put("CMD_EVENT", localize(R.string.CMD_EVENT));
    	configHolder_.put("CMD_EXIT", localize(R.string.CMD_EXIT));
    	configHolder_.put("CMD_FREE", localize(R.string.CMD_FREE));
    	configHolder_.put("CMD_HOME", localize(R.string.CMD_HOME));
    	configHolder_.put("CMD_INBOX", localize(R.string.CMD_INBOX));
    	configHolder_.put("CMD_INFO", localize(R.string.CMD_INFO));
    	configHolder_.put("CMD_INVITE", localize(R.string.CMD_INVITE));
    	configHolder_.put("CMD_JOIN", localize(R.string.CMD_JOIN));
    	configHolder_.put("CMD_LOCK", localize(R.string.CMD_LOCK));
    	configHolder_.put("CMD_LOGIN", localize(R.string.CMD_LOGIN));
    	configHolder_.put("CMD_LOGINS", localize(R.string.CMD_LOGINS));
    	configHolder_.put("CMD_MYAPPS", localize(R.string.CMD_MYAPPS));
    	configHolder_.put("CMD_MYCHOICE", localize(R.string.CMD_MYCHOICE));
    	configHolder_.put("CMD_MYSEARCH", localize(R.string.CMD_MYSEARCH));
    	configHolder_.put("CMD_MYVOTE", localize(R.string.CMD_MYVOTE));
    	configHolder_.put("CMD_NEW", localize(R.string.CMD_NEW));
    	configHolder_.put("CMD_NEXT", localize(R.string.CMD_NEXT));
    	configHolder_.put("CMD_NOTIFY", localize(R.string.CMD_NOTIFY));
    	configHolder_.put("CMD_OK", localize(R.string.CMD_OK));
    	configHolder_.put("CMD_OPTION", localize(R.string.CMD_OPTION));
    	configHolder_.put("CMD_PAID", localize(R.string.CMD_PAID));
    	configHolder_.put("CMD_PHONE", localize(R.string.CMD_PHONE));
    	configHolder_.put("CMD_PLAY", localize(R.string.CMD_PLAY));
    	configHolder_.put("CMD_REFRESH", localize(R.string.CMD_REFRESH));
    	configHolder_.put("CMD_REGISTER", localize(R.string.CMD_REGISTER));
    	configHolder_.put("CMD_REGISTERS", localize(R.string.CMD_REGISTERS));
    	configHolder_.put("CMD_RESET", localize(R.string.CMD_RESET));
    	configHolder_.put("CMD_RETRY", localize(R.string.CMD_RETRY));
    	configHolder_.put("CMD_RETURN", localize(R.string.CMD_RETURN));
    	configHolder_.put("CMD_SAVE", localize(R.string.CMD_SAVE));
    	configHolder_.put("CMD_SEARCH", localize(R.string.CMD_SEARCH));
    	configHolder_.put("CMD_SELECT", localize(R.string.CMD_SELECT));
    	configHolder_.put("CMD_SEND", localize(R.string.CMD_SEND));
    	configHolder_.put("CMD_CHAT", localize(R.string.CMD_CHAT));
    	configHolder_.put("CMD_SUBMIT", localize(R.string.CMD_SUBMIT));
    	configHolder_.put("CMD_TOPAPPS", localize(R.string.CMD_TOPAPPS));
    	configHolder_.put("CMD_TRAFFIC", localize(R.string.CMD_TRAFFIC));
    	configHolder_.put("CMD_UPDATE", localize(R.string.CMD_UPDATE));
    	configHolder_.put("CMD_VIEW", localize(R.string.CMD_VIEW));
    	configHolder_.put("CMD_VOTE", localize(R.string.CMD_VOTE));
    	configHolder_.put("CMD_WHOAMI", localize(R.string.CMD_WHOAMI));
		// The dialog titles follow the command labels under the same rule: each key equals the
		// name of its resource id.
		configHolder_.put("DIALOG_ABOUT", localize(R.string.DIALOG_ABOUT));  
		configHolder_.put("DIALOG_ERROR", localize(R.string.DIALOG_ERROR));
		configHolder_.put("DIALOG_EXCEPTION", localize(R.string.DIALOG_EXCEPTION));
		configHolder_.put("DIALOG_HELP", localize(R.string.DIALOG_HELP));
		configHolder_.put("DIALOG_INFO", localize(R.string.DIALOG_INFO));
		configHolder_.put("DIALOG_SUCCESS", localize(R.string.DIALOG_SUCCESS));
		configHolder_.put("DIALOG_WAIT", localize(R.string.DIALOG_WAIT));
		configHolder_.put("DIALOG_WAITING", localize(R.string.DIALOG_WAITING));
        
		/* input values */
        configHolder_.put("INPUT_ADDRESS", localize( R.string.INPUT_ADDRESS));
        configHolder_.put("INPUT_EMAIL", localize(R.string.INPUT_EMAIL));
        configHolder_.put("INPUT_PASS",localize(R.string.INPUT_PASS));
        configHolder_.put("INPUT_PHONE",localize(R.string.INPUT_PHONE));
        configHolder_.put("INPUT_SEARCH",localize(R.string.INPUT_SEARCH));
        configHolder_.put("INPUT_USER", localize( R.string.INPUT_USER));
        
        /* key information */
        configHolder_.put("KEY_BANNER", localize( R.string.KEY_BANNER));
        configHolder_.put("KEY_CAT_ID", localize(R.string.KEY_CAT_ID));
        configHolder_.put("KEY_CAT_NAME", localize(R.string.KEY_CAT_NAME));
        configHolder_.put("KEY_CATEG", localize(R.string.KEY_CATEG));
        configHolder_.put("KEY_CATEGORY", localize(R.string.KEY_CATEGORY));
        configHolder_.put("KEY_ICON", localize(R.string.KEY_ICON));
        configHolder_.put("KEY_ID", localize(R.string.KEY_ID));
        configHolder_.put("KEY_ITEM", localize(R.string.KEY_ITEM));
        configHolder_.put("KEY_LINE", localize(R.string.KEY_LINE));
        configHolder_.put("KEY_LINK", localize(R.string.KEY_LINK));
        configHolder_.put("KEY_MOD", localize(R.string.KEY_MOD));
        configHolder_.put("KEY_MODE", localize(R.string.KEY_MODE)); 
        configHolder_.put("KEY_MODULE", localize(R.string.KEY_MODULE)); 
        configHolder_.put("KEY_NAME", localize(R.string.KEY_NAME)); 
        configHolder_.put("KEY_POS", localize(R.string.KEY_POS));
        configHolder_.put("KEY_SPLASH", localize(R.string.KEY_SPLASH));
        configHolder_.put("KEY_TAG", localize(R.string.KEY_TAG));
        configHolder_.put("KEY_TEXT", localize(R.string.KEY_TEXT)); 
        configHolder_.put("KEY_TIMEOUT", localize(R.string.KEY_TIMEOUT)); 
        configHolder_.put("KEY_TYPE", localize(R.string.KEY_TYPE)); 
        
        /* field values */
        configHolder_.put("FIND_CATEG", localize(R.string.FIND_CATEG));
        configHolder_.put("FIND_CATEGORY", localize(R.string.FIND_CATEGORY));
        configHolder_.put("FIND_LIMIT", localize(R.string.FIND_LIMIT));
        configHolder_.put("FIND_LOCATE", localize(R.string.FIND_LOCATE));
        configHolder_.put("FIND_LOCATION", localize(R.string.FIND_LOCATION));
        configHolder_.put("FIND_NAME", localize(R.string.FIND_NAME)); 
        configHolder_.put("FIND_TAG", localize(R.string.FIND_TAG));
        configHolder_.put("FIND_TEXT", localize(R.string.FIND_TEXT)); 
        
        /* message info */
		configHolder_.put("MSG_ID", localize(R.string.MSG_ID));
		configHolder_.put("MSG_ICON", localize(R.string.MSG_ICON));
		configHolder_.put("MSG_TEXT", localize(R.string.MSG_TEXT));
		configHolder_.put("MSG_DATE", localize(R.string.MSG_DATE));
		configHolder_.put("MSG_TITLE", localize(R.string.MSG_TITLE));
		configHolder_.put("MSG_SUBTITLE", localize(R.string.MSG_SUBTITLE));
		configHolder_.put("MSG_AUTHOR", localize(R.string.MSG_AUTHOR));    
		configHolder_.put("MSG_PROJECT", localize(R.string.MSG_PROJECT)); 
		configHolder_.put("MSG_SENDER", localize(R.string.MSG_SENDER));     
		configHolder_.put("MSG_RECEIVER", localize(R.string.MSG_RECEIVER));   
        
        /* notify values */
        configHolder_.put("NOTIFY_ITEM", localize(R.string.NOTIFY_ITEM));
        configHolder_.put("NOTIFY_END", localize(R.string.NOTIFY_END));
        configHolder_.put("NOTIFY_PROGRESS", localize(R.string.NOTIFY_PROGRESS));
        configHolder_.put("NOTIFY_RESTART", localize(R.string.NOTIFY_RESTART));
        configHolder_.put("NOTIFY_REBOOT", localize(R.string.NOTIFY_REBOOT));
        configHolder_.put("NOTIFY_UPDATE", localize(R.string.NOTIFY_UPDATE));
        configHolder_.put("NOTIFY_SAVE", localize(R.string.NOTIFY_SAVE));
        configHolder_.put("NOTIFY_START", localize(R.string.NOTIFY_START));
        configHolder_.put("NOTIFY_WAIT", localize(R.string.NOTIFY_WAIT));
        
        /* error values */
        configHolder_.put("ERROR_BATTERY", localize(R.string.ERROR_BATTERY));
        configHolder_.put("ERROR_SYSTEM", localize(R.string.ERROR_SYSTEM));
        configHolder_.put("ERROR_NETWORK", localize(R.string.ERROR_NETWORK));
        configHolder_.put("ERROR_GPS", localize(R.string.ERROR_GPS));
        configHolder_.put("ERROR_BT", localize(R.string.ERROR_BT));
        
        /* show values */
        configHolder_.put("SHOW_ALL", localize(R.string.SHOW_ALL));
        configHolder_.put("SHOW_MORE", localize(R.string.SHOW_MORE));
        configHolder_.put("SHOW_LESS", localize(R.string.SHOW_LESS));
        configHolder_.put("SHOW_BACK", localize(R.string.SHOW_BACK));
        configHolder_.put("SHOW_TITLE", localize(R.string.SHOW_TITLE));
        
        // A key added to this method needs a matching string resource. Otherwise getString in
        // localize throws and the remaining puts do not run.
        configHolder_.put("WIFI_SIGNAL", localize(R.string.WIFI_SIGNAL));
		configHolder_.put("WIFI_STATUS", localize(R.string.WIFI_STATUS));
		configHolder_.put("WIFI_ENABLE", localize(R.string.WIFI_ENABLE));
		configHolder_.put("WIFI_DISABLE", localize(R.string.WIFI_DISABLE));
		configHolder_.put("WIFI_ENABLE_OPEN", localize(R.string.WIFI_ENABLE_OPEN));
		configHolder_.put("WIFI_ENABLE_CLOSED", localize(R.string.WIFI_ENABLE_CLOSED));
		configHolder_.put("WIFI_DISABLE_OPEN", localize(R.string.WIFI_DISABLE_OPEN));
		configHolder_.put("WIFI_DISABLE_CLOSED", localize(R.string.WIFI_DISABLE_CLOSED));
		configHolder_.put("WIFI_ACCOUNT", localize(R.string.WIFI_ACCOUNT));
		configHolder_.put("WIFI_VOUCHER", localize(R.string.WIFI_VOUCHER));
		configHolder_.put("WIFI_HELP", localize(R.string.WIFI_HELP));
		configHolder_.put("WIFI_NAME", localize(R.string.WIFI_NAME));
		configHolder_.put("WIFI_ID", localize(R.string.WIFI_ID));
        
		// From here on the keys are grouped by screen prefix: APPS, CATEGORY, DETAIL, SEARCH, FIND
		// and WELCOME. An existing key put again replaces its earlier value in the table.
		configHolder_.put("APPS_LABEL_TITLE", localize(R.string.APPS_LABEL_TITLE));
		configHolder_.put("APPS_LABEL_DOWNLOAD", localize(R.string.APPS_LABEL_DOWNLOAD));
		configHolder_.put("APPS_LABEL_EMPTY", localize(R.string.APPS_LABEL_EMPTY));
		configHolder_.put("APPS_LABEL_NULL", localize(R.string.APPS_LABEL_NULL));
		configHolder_.put("APPS_LABEL_ERROR", localize(R.string.APPS_LABEL_ERROR));
		configHolder_.put("APPS_LABEL_DOWN", localize(R.string.APPS_LABEL_DOWN ));
        
		configHolder_.put("CATEGORY_PRICE_FREE", localize(R.string.CATEGORY_PRICE_FREE));
		configHolder_.put("CATEGORY_PRICE_PAID", localize(R.string.CATEGORY_PRICE_PAID));
		configHolder_.put("CATEGORY_STATUS_UPDATE", localize(R.string.CATEGORY_STATUS_UPDATE));
		configHolder_.put("CATEGORY_STATUS_INSTALL", localize(R.string.CATEGORY_STATUS_INSTALL));
		configHolder_.put("CATEGORY_SPEED_CURRENT", localize(R.string.CATEGORY_SPEED_CURRENT));
		configHolder_.put("CATEGORY_SPEED_AVERAGE", localize(R.string.CATEGORY_SPEED_AVERAGE));
		configHolder_.put("CATEGORY_LABEL_TITLE", localize(R.string.CATEGORY_LABEL_TITLE));
		configHolder_.put("CATEGORY_LABEL_PROMO", localize(R.string.CATEGORY_LABEL_PROMO));
		configHolder_.put("CATEGORY_LABEL_EMPTY", localize(R.string.CATEGORY_LABEL_EMPTY));
		configHolder_.put("CATEGORY_LABEL_DOWNLOAD", localize(R.string.CATEGORY_LABEL_DOWNLOAD));
		configHolder_.put("DETAIL_PRICE_FREE", localize(R.string.DETAIL_PRICE_FREE));
		configHolder_.put("DETAIL_PRICE_PAID", localize(R.string.DETAIL_PRICE_PAID));
		configHolder_.put("DETAIL_LABEL_TITLE", localize(R.string.DETAIL_LABEL_TITLE));
		configHolder_.put("DETAIL_LABEL_TEXT", localize(R.string.DETAIL_LABEL_TEXT));
		configHolder_.put("DETAIL_LABEL_SCREEN", localize(R.string.DETAIL_LABEL_SCREEN));
		configHolder_.put("DETAIL_LABEL_WAIT", localize(R.string.DETAIL_LABEL_WAIT));
		configHolder_.put("DETAIL_LABEL_PAYPAL", localize(R.string.DETAIL_LABEL_PAYPAL));
		configHolder_.put("DETAIL_LABEL_FACEBOOK", localize(R.string.DETAIL_LABEL_FACEBOOK));
		configHolder_.put("DETAIL_LABEL_TWITTER", localize(R.string.DETAIL_LABEL_TWITTER));
		configHolder_.put("DETAIL_LABEL_ERROR", localize(R.string.DETAIL_LABEL_ERROR));
		configHolder_.put("DETAIL_LABEL_DOWN", localize(R.string.DETAIL_LABEL_DOWN));
		configHolder_.put("SEARCH_LABEL_TITLE", localize(R.string.SEARCH_LABEL_TITLE));
		configHolder_.put("SEARCH_LABEL_SEARCH", localize(R.string.SEARCH_LABEL_SEARCH));
		configHolder_.put("SEARCH_LABEL_EMPTY", localize(R.string.SEARCH_LABEL_EMPTY));
		configHolder_.put("SEARCH_LABEL_DOWNLOAD", localize(R.string.SEARCH_LABEL_DOWNLOAD));
		configHolder_.put("FIND_LABEL_TITLE", localize(R.string.FIND_LABEL_TITLE));
		configHolder_.put("FIND_LABEL_SEARCH", localize(R.string.FIND_LABEL_SEARCH));
		configHolder_.put("FIND_LABEL_LOCATION", localize(R.string.FIND_LABEL_LOCATION));
		configHolder_.put("FIND_LABEL_CATEGORY", localize(R.string.FIND_LABEL_CATEGORY));
		configHolder_.put("FIND_LABEL_DETAIL", localize(R.string.FIND_LABEL_DETAIL));
		configHolder_.put("FIND_LABEL_HELP", localize(R.string.FIND_LABEL_HELP));
		configHolder_.put("FIND_LABEL_EDIT", localize(R.string.FIND_LABEL_EDIT));
		configHolder_.put("FIND_LABEL_ERROR", localize(R.string.FIND_LABEL_ERROR));
		configHolder_.put("WELCOME_LABEL_NAME", localize(R.string.WELCOME_LABEL_NAME));
		configHolder_.put("WELCOME_LABEL_PASS", localize(R.string.WELCOME_LABEL_PASS));
		configHolder_.put("WELCOME_LABEL_TITLE", localize(R.string.WELCOME_LABEL_TITLE));
		configHolder_.put("WELCOME_LABEL_WELCOME", localize(R.string.WELCOME_LABEL_WELCOME));
		configHolder_.put("WELCOME_LABEL_ABOUT", localize(R.string.WELCOME_LABEL_ABOUT));
		configHolder_.put("WELCOME_LABEL_EMPTY", localize(R.string.WELCOME_LABEL_EMPTY));
		configHolder_.put("WELCOME_LABEL_EMAIL", localize(R.string.WELCOME_LABEL_EMAIL));
		configHolder_.put("WELCOME_LABEL_RESET", localize(R.string.WELCOME_LABEL_RESET));
		configHolder_.put("WELCOME_LABEL_LOGIN", localize(R.string.WELCOME_LABEL_LOGIN));
		configHolder_.put("WELCOME_LABEL_WAIT", localize(R.string.WELCOME_LABEL_WAIT));
		configHolder_.put("WELCOME_LABEL_WAITING", localize(R.string.WELCOME_LABEL_WAITING ));
		configHolder_.put("WELCOME_LABEL_NEW", localize(R.string.WELCOME_LABEL_NEW ));
        
    }
}
