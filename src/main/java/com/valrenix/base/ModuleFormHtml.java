/*
 * Form that shows one page described by intent extras. onNewIntent reads the text, data, page and
 * path extras plus the numeric and flag extras, turns missing strings into empty ones, and stores
 * everything through loadContent with a page type chosen from the intent's type letter. Its base
 * factories return null, so it has no FormWorker, listener or presenter, and its work goes through
 * the HtmlController that each subclass supplies.
 */
package com.valrenix.base;

import android.content.Intent;

import com.valrenix.main.Midlet;

import java.util.Hashtable;

public
abstract
class  ModuleFormHtml
extends ModuleForm
{
 public static      int TYPE_STATIC  =0,TYPE_DYNAMIC=1,TYPE_USER=2
                       ,MODE_DEFAULT=1,TIMEOUT_TEN  =10
                       ,CODE_ELEVEN =11,CODE_ELEVEN_ALT=11
                       ,MODE_NONE=0,FROM_NONE=0
                       ;
 public static      int RESULT_CANCELLED=-1
                       ,RESULT_ERROR    =-2
                       ,RESULT_TIMEOUT  =-3
                       ,RESULT_ABORTED  =-4
                       ,RESULT_DENIED   =-5
                       ,RESULT_FAILED   =-6
                       ;

 protected String        pageTitle      =null
                        ,pageData       =null
                        ,pageUrl        =null
                        ,pageMode       =null
                        ;
 public    boolean       authenticated  =false;
 protected boolean       pushed         =false;
 protected int           pageType       =0
                        ,TIME           =0
                        ,MODE           =MODE_NONE
                        ,FROM           =0
                        ;
 /**
  * Field initializers run after the ModuleForm constructor returns, so createHtmlController is
  * called after the base factories and cannot be reached from them.
  */
 protected HtmlController htmlController = createHtmlController();

 public ModuleFormHtml ()
 {
   super (Midlet.getInstance());
 }

 public ModuleFormHtml (Midlet instance)
 {
   super (instance, new Hashtable());
 }

 public ModuleFormHtml (Midlet instance, FormStack  formStack)
 {
   super (instance, formStack, new Hashtable ());
 }

 public ModuleFormHtml (Midlet instance, FormStack  formStack
                                                   ,Hashtable   initData)
 {
   super (instance, formStack , initData);
 }

 public ModuleFormHtml (Midlet instance, Hashtable initData)
 {
   super (instance, null, initData);
 }

private void loadContent(String  Title, String Data, String  Url
                                ,int Type, int  Time,boolean Pushed, boolean Authenticated)
{
                    pageTitle = Title;
                    pageData  = Data;
                    pageUrl   = Url;
                    pageType  = Type;
                    TIME      =Time;
                    pushed    =Pushed;
                    authenticated = Authenticated;
              // pageMode follows the push flag: continueLabel for pushed pages, homeLabel
              // otherwise.
              if (pushed)
                          pageMode = StringResources.continueLabel;
                          else
                          pageMode = StringResources.homeLabel;
              // When called from onNewIntent the title is never null, because a missing TEXT extra
              // becomes an empty string, so the activity title is always set there.
              if (  pageTitle !=  null)
      super.setTitle  (  Title);
                              }

@Override
public void onNewIntent(Intent intent)
{
  // The base call runs first; the type letters S, D and U match none of its hooks, and with the
  // null listener from createListener here it stores nothing.
  super.onNewIntent(intent);
  if(intent             != null)
    {String            xText                          =intent . getStringExtra("TEXT");
     String            xData                          =intent . getStringExtra("DATA");
     String            xPage                          =intent . getStringExtra("PAGE");
     String            xPath                          =intent . getStringExtra("PATH");
     // Missing int extras read as 0 and missing flags as false.
     int               xTime                          =intent . getIntExtra   ("TIME",0);
     int               xMode                          =intent . getIntExtra   ("MODE",0);
     int               xFrom                          =intent . getIntExtra   ("FROM",0);
     boolean           xAuth                          =intent . getBooleanExtra("AUTH",false);
     boolean           xPush                          =intent . getBooleanExtra("PUSH",false);
           if (xText                                 ==  null)
               xText                                         =new String();
           if (xData                                 ==  null)
               xData                                         =new String();
           if (xPage                                 ==  null)
               xPage                                         =new String();
           // Only non-negative values replace the fields, and an absent extra counts as 0, so an
           // intent without MODE, for example, resets MODE to 0.
           if (xTime                                    >= 0)
               TIME                                          =xTime;
           if (xMode                                    >= 0)
               MODE                                          =xMode;
           if (xFrom                                    >= 0)
               FROM                                          =xFrom;
           // PATH is appended to PAGE: PAGE a/ with PATH b gives a/b, and with no PAGE the result
           // is just the path.
           if (xPath            !=   null )
               xPage                                         = xPage+xPath;
           Object      type= intent.getType();
           // S maps to TYPE_STATIC and D to TYPE_DYNAMIC; U, any other letter or no type gives
           // TYPE_USER.
           if("S".equals (type))  loadContent(xText,xData,xPage,TYPE_STATIC,  xTime,xPush,xAuth);
      else if("D".equals (type))  loadContent(xText, xData,xPage, TYPE_DYNAMIC, xTime,xPush,xAuth);
      else if("U".equals (type))  loadContent(xText, xData,xPage, TYPE_USER,xTime,xPush,xAuth);
      else                     loadContent(xText, xData,xPage, TYPE_USER,xTime,xPush,xAuth);
      }
}

@Override
protected FormWorker createController()
{
  // With no FormWorker, ModuleForm creates no Handler and leaves handler null.
  return null;
}

@Override
protected FormEventListener createListener()
{
  return null;
}

/**
 * Final, so HTML forms get no presenter from the factory, and onCreate skips string loading.
 */
@Override
protected final StringResources createPresenter(Hashtable initData)
{
  return null;
}

public final HtmlController getHtmlController()
{
  return htmlController;
}

protected abstract HtmlController createHtmlController();
}
