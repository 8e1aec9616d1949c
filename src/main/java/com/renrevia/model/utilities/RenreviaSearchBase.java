/*
 * Builds XML request messages for a remote answer-search service, sends them through a newly
 * connected client from the soap13 package, and keeps the conversation state that links one
 * request to the next. Most request methods first advance transactionid and let generateRequest
 * write the shared params. They then append their own params, close the params element, and add
 * the constraint block from addContraints and a session element before calling processRequest.
 * processRequest stores the reply in iqXML, which the method returns, and captures the reply's
 * session element for later calls. Question-style requests record their id in priorid so that
 * later navigation and answer requests can refer back to them. Setters configure CCA mode, wizard
 * data, extra params and restrictions before a request is built.
 */
package com.renrevia.model.utilities;

import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSecurityException;
import com.renrevia.foundation.exceptions.CVXMLException;
import com.renrevia.foundation.utilities.Application;
import com.renrevia.foundation.utilities.CVEncryption;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.foundation.xml.DOMHelper;
import com.renrevia.infra.client.ClientException;
import com.renrevia.infra.client.IClient;
import com.renrevia.infra.client.soap13.Client;
import com.renrevia.model.Locale;
import com.renrevia.model.SecurityRole;
import com.renrevia.model.Site;
import com.renrevia.model.Tag;
import com.renrevia.model.TagRole;
import com.renrevia.model.UserInformation;
import com.renrevia.model.UserRole;
import com.renrevia.util.xml.XMLUtil;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Each instance holds one conversation's state: the transaction counters, the last response and
 * the captured session element. Every method that builds and sends a request is synchronized on
 * the instance, so two such calls on one object never interleave their updates to that state. The
 * plain getters and setters are not synchronized.
 */
public class RenreviaSearchBase {
  public static Logger logger = Logger.getLogger(RenreviaSearchBase.class);
  
  /**
   * Extra wizard values keyed by parameter suffix. setSearchString sends each entry as
   * user-agent.parameters.<key>, casting the value to String, and then replaces the map with a new
   * empty one, so values put here apply to one question only.
   */
  public HashMap wizParams = new HashMap();
  
  private String  searchString;

  /**
   * Raw XML of the most recent reply, set by processRequest and returned by the sending methods.
   * The error logs print it, so after a failed send they show the previous reply, not the failed
   * one.
   */
  private String  iqXML;

  /**
   * Sent as TransactionId and advanced before most requests; the constructor replaces this
   * starting value with one derived from the clock.
   */
  private int     transactionid = 829920;

  /**
   * Transaction id of the last question-style request, recorded by setSearchString, narrowSearch,
   * answerContact and getCCALinkedAnswers. generateRequest sends the PriorTransactionId params
   * only while it is non-zero; emptyRequest, findDocuments and initialContact reset it to 0.
   */
  private int     priorid       = 0;

  /**
   * The three fragments below frame every message as <message type="request"> <params> …
   * </params><constraint>…</constraint><session…></message>. Each request method appends them in
   * that order around its params, the constraint block and the session element.
   */
  private String  beginxml      = " <message type=\"request\"> <params> ";

  private String  endxmlmessage = "</message>";

  private String  endxmlparams  = "</params>";
  
  /**
   * Built from the application's direct-connect URL; it supplies the fallback client address and
   * the host header written into every request.
   */
  private URL     serverurl = null;
  
  /**
   * Client address written as both host and address in the constraint block. It is empty until the
   * constructor falls back to the server host.
   */
  private String  ip = "";

  private UserInformation user;

  /**
   * Its reference key prefixes every tag and view name sent in the user restrictions.
   */
  private Site    site;

  private String  searchURL;

  /**
   * Must be non-null whenever a request is built, because generateRequest and addContraints read
   * its language codes without a check.
   */
  private Locale  searchStringLocale;

  private String sessionID;
  
  /**
   * Sent unchanged as the extSessionId param in every request.
   */
  private String extSessionID;

  /**
   * Session element captured from the last reply or set through setSessionNode. It is used
   * whenever a request method gets no session node of its own.
   */
  private String sessionNode    = "";

  /**
   * Read once from the application in the constructor. It switches addUserRestrictions between
   * view-based restrictions and tag-based restrictions.
   */
  private boolean isTagLibrary  = false;

  private int     pagenum       = 0;

  /**
   * View names separated by '+'. In tag-library mode the trimmed tokens become the
   * IM.Restrict.View value.
   */
  private String  views         = "";

  /**
   * Written into the constraint block only when non-null.
   */
  private String  segment       = null;

  /**
   * Tags used for the user-group restriction when, in tag-library mode, the user is null or a
   * guest. Its elements are cast to Tag.
   */
  private NSArray tagsUserGroups = new NSArray();
  
  /**
   * Flat list of alternating name and value strings. setAdditionalParams fills it and
   * generateRequest copies every pair into each request.
   */
  private NSMutableArray additionalParams = new NSMutableArray();
  
  private String      baseurl = "";
  
  private String querysrc = "";
  
  private String facetcollectionid = "";
  
  private String domaingroup = "";

  private String questionType           = "";

  private String resultlanguage      = "";
  
  /**
   * The four wizard fields hold one-shot data from setWizardParams. setSearchString and
   * finishWizard send them only when wizid is non-empty, then reset all four to empty strings.
   */
  private String wizid = "";
  
  private String wizlabel = "";
  
  private String stepuuid = "";
  
  private String stepid = "";
  
  private String  ccasrkey = "";
  
  private String  ccasystem = "";
  
  /**
   * When true, most request types send their CCA-prefixed mode name, and generateRequest adds the
   * CCASRKey params.
   */
  private boolean isCCA = false;
  
  /**
   * Adds isClickLinked=true to clickthrough and add-solution requests.
   */
  private boolean isClickLinked = false;
  
  /**
   * Sent as crmMode whenever non-null. The value local keeps setSearchString on the plain
   * AnswerQuestion mode even in CCA mode.
   */
  private String crmMode = "";
  
  /**
   * Passed to String.split in addFacetRestriction, so it is read as a regular expression;
   * characters with regex meaning in a custom separator act as patterns, not literals.
   */
  private String  catFilterKeySeparator  = ":::";
  
  private String instanceContext = "";
  
  private String accountId ="";

  private String userId ="";
  
  private String productId ="";
  
  private String ibaseId ="";
  

  /**
   * Calls the other constructor first, so ip has already been set to the server host. A non-empty
   * ip argument then replaces it, and views is stored after the delegation.
   */
  public RenreviaSearchBase(Site site, UserInformation user, Locale locale, String searchURL, String extSessionID, String sessionID, String views, String baseurl, String ip) throws MalformedURLException {
    this(site, user, locale, searchURL, extSessionID, sessionID, baseurl);
    this.views = views;
    if (ip != null && !ip.equals("")) {
      this.ip = ip;
    }
  }
  
    
  /**
   * locale must be non-null, since the result language is read from it at once. A malformed
   * direct-connect URL stops construction with MalformedURLException.
   */
  public RenreviaSearchBase(Site site, UserInformation user, Locale locale, String searchURL, String extSessionID, String sessionID, String baseURL) throws MalformedURLException {
    this.site = site;
    this.user = user;
    this.searchURL = searchURL;
    searchStringLocale = locale;
    resultlanguage = locale.languageCodeForSearch();
    this.sessionID = sessionID;
    this.extSessionID = extSessionID;
    this.isTagLibrary = Application.appInstance().isTagLibraryApplication();

    try {
      if (logger.isDebugEnabled()) {
        logger.debug("Application.appInstance().webObjectsURL() " + Application.appInstance().webObjectsURL());
        logger.debug("Application.appInstance().webObjectsURL() " + Application.appInstance().directConnectURL());
      }

      serverurl = new URL(Application.appInstance().directConnectURL());
      
      // The field still holds its initial empty string at this point, so this branch always runs
      // during construction and ip becomes the server host. Only the nine-argument constructor
      // sets a caller address afterwards.
      if(ip == null || ip.equals("")) {
  
        if (logger.isDebugEnabled()) {
          logger.debug("*** Unable to get client ip address, use server ip " + ip);
        }
  
        ip = serverurl.getHost();
    
      }

      if (logger.isDebugEnabled()) {
        logger.debug("serverurl" + serverurl);
        logger.debug("ip " + ip);
        logger.debug("search url " + searchURL);
      }

      long servtime = System.currentTimeMillis();
      if (logger.isDebugEnabled()) {
        logger.debug(" -- server time in millis = " + servtime);
      }
      // The cast keeps only the low 32 bits of the millisecond clock, so the starting id is
      // effectively arbitrary. Math.abs makes it non-negative, except when those bits equal
      // Integer.MIN_VALUE, which stays negative.
      transactionid = Math.abs((int)servtime);

      // A null or empty baseURL falls back to the server URL's external form, so baseurl is
      // non-empty after construction. Both the referer header and the baseURL param depend on
      // this.
      if (baseURL != null && !baseURL.equals("")) {
        baseurl = baseURL;
      } else{
        baseurl = serverurl.toExternalForm();
      }

      if (logger.isDebugEnabled()) {
        logger.debug(" -- transactionid = " + transactionid);
      }
    }
    catch (MalformedURLException e) {
      throw e;
    }
  }

  /**
   * Creates and connects a new client on every call, pointed at searchURL with the urn property,
   * so no connection is reused between requests. A connection failure is logged and rethrown as an
   * unchecked RuntimeException that carries the ClientException text, so callers that catch
   * ClientException do not see it.
   */
  private IClient getIClient() {
    IClient client = null;
    if (logger.isDebugEnabled()) {
      logger.debug(" new Client ");
    }
    Properties props = new Properties();
    client = new Client();
    String url = searchURL;
    try {
      props.setProperty("urn", "urn:renrevia");
      props.setProperty("url", url);
      
      client.setConnectionProperties(props);
      client.connect();
      
      return client;
    }
    catch (ClientException e) {
      RuntimeException rex = new RuntimeException("Unable to connect to client.\nReason: " + e.toString());

      logger.error("Unable to connect", e);
      // The underlying cause is logged again, but only at debug level.
      if(e.getCause()!=null){
        if (logger.isDebugEnabled()) {
          logger.debug("Caused by ", e.getCause());
        }
      }
      throw rex;
    }
  }

  /**
   * Prefers the session element captured from the last reply. Before one is captured, it writes a
   * minimal element around sessionID; for sessionID abc that gives <session id="abc"></session>.
   * sessionID is inserted without escaping.
   */
  private void generateSessionNode(StringBuilder sb) {
    if (sessionNode == null || sessionNode.isEmpty()) {
      sb.append("<session id=\"");
      sb.append(sessionID);
      sb.append("\"></session>");
    } else {
      sb.append(sessionNode);
    }
  }
  
  /**
   * A non-empty element from the caller wins; otherwise the stored element or the built one is
   * used. The parameter shadows the field of the same name.
   */
  private void generateSessionNode(String sessionNode, StringBuilder sb) {
    if (sessionNode != null && !sessionNode.isEmpty()) {
      sb.append(sessionNode);
    } else {
      generateSessionNode(sb);
    }
  }
  
  /**
   * Every sending method goes through here. It sends the finished message, stores the reply in
   * iqXML, and captures the session element for requests that get no node of their own.
   */
  private void processRequest(IClient client, String request) throws ClientException {
    if (logger.isDebugEnabled()) {
      logger.debug("Request String = " + request);
    }
        
    iqXML = client.process(request);
    
    if (logger.isDebugEnabled()) {
      logger.debug("Response String = " + iqXML);
    }
    
    //Extract session node from resultant xml
    int sessionStart = iqXML.indexOf("<session ");
    // Keeps the text from the first "<session " up to, but not including, "</message". For a reply
    // ending in <session id="s1"></session></message>, the stored node is <session
    // id="s1"></session>. If either marker is missing, or the end comes first, the previous node
    // stays.
    int sessionEnd = iqXML.indexOf("</message");
    if (sessionStart >= 0 && sessionEnd >= sessionStart) {
      sessionNode = iqXML.substring(sessionStart, sessionEnd);
    }

  }
  
  
  /**
   * Sends an EmptyRequest with only the shared params plus an empty Facet and baseURL, using the
   * stored or default session element, then clears priorid so the next request carries no
   * PriorTransactionId.
   */
  public synchronized String emptyRequest(boolean imdocs) throws ClientException {
    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("EmptyRequest transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      this.generateRequest("EmptyRequest", "", imdocs, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      sb.append("");
      generateSessionNode(sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
      
      // Reached only after a successful send; on ClientException, priorid keeps its old value.
      this.priorid = 0;
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Sends a CurrentResults (or, in CCA mode, CCACurrentResults) paging request that moves a wizard
   * from step to nextstep. The uuid params are added only when non-empty, and back adds
   * step_back=true.
   */
  public synchronized String wizardRequest(String wizId, String step, String nextstep, String sessionNode, String nextStepGuid, String stepGuid, NSArray vals, boolean back) throws ClientException {
    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("CurrentResults(wizardRequest) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      String searchMode = "CurrentResults";
      if(isCCA()){
        searchMode= "CCACurrentResults";
      }
      
      this.generateRequest(searchMode, "paging", false, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("NavigationPurpose", "ANSWER", sb);
      this.addParam("user-agent.parameters.wizard", wizId, sb);
      this.addParam("user-agent.parameters.navigation_purpose", "ANSWER", sb);
      this.addParam("user-agent.parameters.step", step, sb);
      this.addParam("user-agent.parameters.step_next", nextstep, sb);
      if(nextStepGuid!=null&&!nextStepGuid.equals("")){
        this.addParam("user-agent.parameters.step_next_uuid", nextStepGuid, sb);
      }
      if(stepGuid!=null&&!stepGuid.equals("")){
        this.addParam("user-agent.parameters.step_uuid", stepGuid, sb);
      }
      if(vals!=null&&vals.count()>0){
        // vals holds alternating names and values, so its count must be even. Each pair becomes
        // user-agent.parameters.<name>: [color, red, size, 4] gives parameters.color=red and
        // parameters.size=4, with each value turned into text by concatenation.
        for(int i = 0; i < vals.count(); i+=2){
          String tv = vals.objectAtIndex(i+1) + "";
          this.addParam("user-agent.parameters." + vals.objectAtIndex(i), tv, sb);
        }
      }
      if(back){
        this.addParam("user-agent.parameters.step_back", "true", sb);
      }
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }
  
  /**
   * Sends a ProcessAnswer with action code 12 for the answers related to answerid, passing
   * relatedids and answerid both as top-level params and as user-agent params. This method has no
   * catch, so a ClientException reaches the caller without being logged here.
   */
  public synchronized String similarRequest(String relatedids, String sessionNode, String answerid, boolean imdocs, boolean disconly, boolean nondisconly) throws ClientException {

    StringBuilder sb = new StringBuilder();
    IClient client = this.getIClient();
    this.transactionid++;
    if (logger.isDebugEnabled()) {
      logger.debug("In renrevia serarch results " + searchString);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("ProcessAnswer(similarRequest) transactionid-" + this.transactionid + " priorid-" + this.priorid);
    }
    
    String searchMode = "ProcessAnswer";
    if(isCCA()){
      searchMode= "CCAProcessAnswer";
    }
    
    this.generateRequest(searchMode, "answer", imdocs, false, false, sb);
    this.addParam("Facet", "", sb);
    this.addParam("baseURL",baseurl,sb);
    this.addParam("ActionCode", "12", sb);
    this.addParam("user-agent.parameters.iq_action", "12", sb);
    this.addParam("AnswerRelatedIds", relatedids, sb);
    this.addParam("user-agent.parameters.related_ids", relatedids, sb);
    this.addParam("AnswerId", answerid, sb);
    this.addParam("user-agent.parameters.page_number", "0", sb);
    this.addParam("user-agent.parameters.answer_id", answerid, sb);
    sb.append(this.endxmlparams);

    this.addContraints(this.ip, this.ip, sb);
    generateSessionNode(sessionNode, sb);
    sb.append(this.endxmlmessage);

    processRequest(client, sb.toString());
    return this.iqXML;
  }

  /**
   * Sends a RateQuestion with the number under three names: UserRating, parameters.rating and
   * parameters.rating_val, each as decimal text. Rating 3, for example, is sent as "3" three
   * times.
   */
  public synchronized String feedbackRequest(int userrating, String sessionNode, String facetid, boolean imdocs, boolean disconly, boolean nondisconly) throws ClientException {

    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("RateQuestion(feedbackRequest) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      String searchMode = "RateQuestion";
      if(isCCA()){
        searchMode= "CCARateQuestion";
      }
      
      this.generateRequest(searchMode, "feedback", imdocs, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("UserRating", userrating + "", sb);
      this.addParam("user-agent.parameters.rating", userrating + "", sb);
      this.addParam("user-agent.parameters.rating_val", userrating + "", sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Sends the feedback as UserFeedback and parameters.feedback instead of as a rating. A null
   * argument becomes the text null through the + "" concatenation.
   */
  public synchronized String feedbackRequest(String userrating, String sessionNode, String facetid, boolean imdocs, boolean disconly, boolean nondisconly) throws ClientException {

    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia feedback request aa " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("RateQuestion(feedbackrequest2) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      String searchMode = "RateQuestion";
      if(isCCA()){
        searchMode = "CCARateQuestion";
      }
      
      this.generateRequest(searchMode, "feedback", imdocs, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("UserFeedback", userrating + "", sb);
      this.addParam("user-agent.parameters.feedback", userrating + "", sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Defaults to action code 4, no tracked URL and an empty document language.
   */
  public synchronized String clickthroughRequest(String answerid, String sessionNode, boolean imdocs, boolean disconly, boolean nondisconly)
      throws ClientException {
       return clickthroughRequest(answerid,  sessionNode,  imdocs,  disconly,  nondisconly, "4", "", ""); 
  }
  
  /**
   * Sends a ProcessAnswer recording that an answer was opened. The action code and answer id each
   * go out twice, once as a top-level param and once as a user-agent param.
   */
  public synchronized String clickthroughRequest(String answerid, String sessionNode, boolean imdocs, boolean disconly, boolean nondisconly,
      String iqaction, String url, String docLanguage) throws ClientException {
    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("ProcessAnswer(clickthroughRequest) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      
      String searchMode = "ProcessAnswer";
      if(isCCA()){
        searchMode= "CCAProcessAnswer";
      }
      
      this.generateRequest(searchMode, "", imdocs, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("AnswerId", answerid, sb);

      this.addParam("ActionCode", iqaction, sb);

      this.addParam("user-agent.parameters.answer_id", answerid, sb);
      this.addParam("user-agent.parameters.iq_action", iqaction, sb);
      this.addParam("user-agent.parameters.doc_language", docLanguage, sb);
      
      // TrackedURL and turl are sent only for a non-empty url, so the short overload sends
      // neither.
      if(url!=null&&!url.equals("")){
        this.addParam("TrackedURL", trackedURL(url), sb);
        this.addParam("user-agent.parameters.turl", trackedURL(url), sb);
      }

      if (isClickLinked()) {
        this.addParam("isClickLinked", "true", sb);
      }

      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);

      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Sends a question search and records it as the prior transaction for later requests.
   * searchString is stored before anything is sent, so it keeps the new text even if the send
   * fails.
   */
  public synchronized String setSearchString(String searchString, String sessionNode, String facetid, boolean imdocs, boolean disconly, boolean nondisconly) throws ClientException {
    if (logger.isDebugEnabled()) {
      logger.debug("In renrevia serarch results " + searchString);
    }
    this.searchString = searchString;
    try {
      StringBuilder sb = new StringBuilder();
      IClient client = this.getIClient();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      String answerRequest = "AnswerQuestion";
      String answersubRequest = "question";
      if (!isTagLibrary) {
        answerRequest = "AnswerQuestion";
      }
      // In CCA mode the CCA mode name is used unless crmMode equals local; a null crmMode also
      // takes the CCA name, because the equals check returns false.
      if(isCCA() && !"local".equals(crmMode)){
        answerRequest = "CCAAnswerQuestion";
      }
      if (logger.isDebugEnabled()) {
        logger.debug("AnswerQuestion(setSearchString) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }

      this.generateRequest(answerRequest, answersubRequest, imdocs, disconly, nondisconly, sb);
      if(logger.isDebugEnabled()){
        logger.debug(" wizid " + this.wizid + " + " + this.stepid + " "+this.wizlabel + " " + this.stepuuid);
      }
      // Wizard data is consumed once: it is added to this question and cleared before the send, so
      // a failed send does not carry it into a later call.
      if(!this.wizid.equals("")){
        this.addParam("wizardId", this.wizid, sb);
        this.addParam("user-agent.parameters.step", this.stepid, sb);
        this.addParam("user-agent.parameters.wizard_label", this.wizlabel, sb);
        this.addParam("user-agent.parameters.wizard_search", "true", sb);
        this.addParam("user-agent.parameters.step_uuid", this.stepuuid, sb);
        this.wizid="";
        this.stepid = "";
        this.wizlabel = "";
        this.stepuuid = "";
      }
      
      // facetid may hold several levels joined by catFilterKeySeparator; see addFacetRestriction.
      if (facetid != null && !facetid.equals("")) {
        addFacetRestriction(facetid, sb);
      }
      
      if (logger.isDebugEnabled()) {
        logger.debug("SEARCH STRING=" + searchString);
      }
      
        this.addParam("Question", searchString, sb);
        this.addParam("user-agent.parameters.question_box", searchString, sb);
      this.addParam("baseURL",baseurl,sb);
      // Entries go out in the HashMap's iteration order, which is not the order in which they were
      // put.
      if (this.wizParams != null && this.wizParams.size() > 0) {
        Set set = this.wizParams.keySet();
        Iterator it = set.iterator();
        String key = null;
        while (it.hasNext()) {
          key = (String)it.next();
          this.addParam("user-agent.parameters." + key, (String)this.wizParams.get(key), sb);
        }
      }
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);

      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
      // Set only after a successful send, so later navigate, paging and answer requests refer to
      // this question through PriorTransactionId.
      this.priorid = this.transactionid;

      // Replaced only on success; after a ClientException the wizard values stay for the next
      // question.
      this.wizParams = new HashMap();

    }
    catch (ClientException e) {
      logger.error("Exception returned xml = " + iqXML, e);
      throw e;
    }

    return iqXML;
  }
  
  
  /**
   * Sends a CCALinkedAnswers question for a service request, with null summary, status and
   * question replaced by empty strings, and records the transaction as the prior one. The CCASRKey
   * param comes from generateRequest and the ccasrkey field.
   */
  public synchronized String getCCALinkedAnswers(String ccaSystem, String ccaSRKey, String searchstring, String status, String ccasrsummary, String sessionNode) throws ClientException {
    if (logger.isDebugEnabled()) {
      logger.debug("In renrevia retrieve linked answers for CCA System: " + ccaSystem + ", for SR : " + ccaSRKey);
    }
    try {
      StringBuilder sb = new StringBuilder();
      IClient client = this.getIClient();
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia search results (getCCALinkedAnswers)" + searchString);
      }
      String answerRequest = "CCALinkedAnswers";
      String subType = "question";
      
      if (logger.isDebugEnabled()) {
        logger.debug("getCCALinkedAnswers() transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
     
      this.generateRequest(answerRequest, subType, false, false, false, sb);
      this.addParam("CCACaseDesc", (ccasrsummary==null) ? "": ccasrsummary, sb);
      this.addParam("Status", (status==null) ? "":status, sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("Question", (searchstring==null) ? "":searchstring, sb);
      this.addParam("user-agent.parameters.question_box", (searchstring==null) ? "":searchstring, sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      if (logger.isDebugEnabled()) {
        logger.debug("XML request to search for CCA Linked Answers: " + sb.toString()); 
      }
      processRequest(client, sb.toString());
      if (logger.isDebugEnabled()) {
        logger.debug("XML response from search for CCA Linked Answers: " + this.iqXML.toString());
      }
      this.priorid = this.transactionid;

    }
    catch (ClientException e) {
      logger.error("Exception. Get Linked Answers failed for SR " + ccaSRKey, e);
      throw e;
    }

    return iqXML;
  }
  


  /**
   * Opens the message and writes the params every request shares, in a fixed order: mode, charset,
   * query source, facet collection, language, user ids, referer, CCA keys, transaction ids,
   * user-agent headers, user restrictions, additional params, host header and type restriction.
   * mode2 is sent as ui_mode. The caller adds its own params afterwards and must close the params
   * element itself.
   */
  private void generateRequest(String mode, String mode2, boolean imdocs, boolean disconly, boolean nondisconly, StringBuilder sb) {
    sb.append(beginxml);
    addParam("type", mode, sb);
    addParam("charset", "UTF-8", sb);
    addParam("user-agent.parameters.query_src", querysrc, sb);
    addParam("FacetCollectionID", facetcollectionid, sb);
    addParam("user-agent.parameters.facetCollectionID", facetcollectionid, sb);
    addParam("structured_chart", "", sb);
    addParam("instanceContext", instanceContext, sb);
    
    if(domaingroup!=null&&!domaingroup.equals("")){
      addParam("DomainGroup", domaingroup, sb);
      addParam("user-agent.parameters.domainGroup", domaingroup, sb);
    }
    
    if (questionType != null && !questionType.equals("")) {
      addParam("QuestionType", questionType, sb);
      addParam("user-agent.parameters.QuestionType", questionType, sb);   
    }
    
    // resultlanguage starts from the constructor's locale and is null only if it was set to null.
    if (resultlanguage != null) {
      addParam("result_language", resultlanguage, sb);
      addParam("user-agent.parameters.result_language", resultlanguage, sb);
    }    
    
    // The user's guid and the guid of the user's reporting group are each sent only when non-null.
    if(null!=this.user) {
      if(null!= this.user.guid()) {
        addParam("IM.User.ID", this.user.guid(), sb);
      }
      
      if(null != this.user.reportingUserGroup()) {
        addParam("IM.User.ReportingGroup", this.user.reportingUserGroup().guid(), sb);
      }
    }

    if(null != this.baseurl && !"".equals(this.baseurl)) {
      addParam("user-agent.headers.referer",baseurl,sb);
    }
    
    // CCASRKey is sent in every CCA request, even while the key is still its initial empty string.
    // CCASystem is sent only when non-null.
    if ( isCCA() ){
      addParam("CCASRKey", ccasrkey, sb);
      if( ccasystem != null){
        addParam("CCASystem", ccasystem, sb);
      }
    }
    
    if (crmMode != null) {
      addParam("crmMode", crmMode, sb);
    }
    
    addParam("TransactionId", transactionid + "", sb);

    // All three prior-id params are left out while priorid is 0, which is the state after
    // emptyRequest, findDocuments and initialContact.
    if (priorid != 0) {
      addParam("PriorTransactionId", priorid + "", sb);
      addParam("user-agent.parameters.prior_transaction_id", priorid + "", sb);
      addParam("FacetPriorTransactionId", priorid + "", sb);
    }

    addParam("ui_mode", mode2, sb);
    addParam("user-agent.parameters.debug", "true", sb);
    addParam("user-agent.parameters.ui_mode", mode2, sb);
    // Two different codes come from the locale: the search-specific code for the language param
    // and the plain code for the accept-language header.
    addParam("user-agent.parameters.language", searchStringLocale.languageCodeForSearch(), sb);
    addParam("user-agent.headers.accept-language", searchStringLocale.languageCode(), sb);
    addParam("user-agent.parameters.charset", "UTF-8", sb);
    addParam("user-agent.headers.accept", "*/*", sb);
    addParam("user-agent.headers.accept-encoding", "gzip, deflate", sb);
    addParam("user-agent.headers.connection", "keep-alive", sb);
    addParam("RequestSource", "IM", sb);
    addUserRestrictions(sb);
    addParam("extSessionId", extSessionID, sb);
    
    // Reads two items per pass by advancing i inside the body, so [a, 1, b, 2] writes a=1 and b=2.
    // setAdditionalParams always adds items in pairs, which keeps the names on even positions.
    if(this.additionalParams!=null&&this.additionalParams.count()>0){
      String name, val;
      for(int i = 0; i < additionalParams.count(); i++){
        name = (String)additionalParams.objectAtIndex(i++);
        val = (String)additionalParams.objectAtIndex(i);
        if (logger.isDebugEnabled()) {
          logger.debug("Name = " + name + " val = " + val);
        }
        addParam(name, val,sb);
      }
    }

    if(serverurl.getPort() > -1) {
      addParam("user-agent.headers.host", serverurl.getHost() + ":" + serverurl.getPort(),sb);
    } else {
      addParam("user-agent.headers.host", serverurl.getHost(),sb);
    }

    
    // disconly takes precedence over nondisconly, and both over imdocs. With disconly and imdocs
    // both true the type is IM_DISCUSSION; with all three false no type restriction is sent.
    if (disconly) {
      addParam("IM.Restrict.Type", "IM_DISCUSSION", sb);
    }
    else if (nondisconly) {
      addParam("IM.Restrict.Type", "IM_CHANNEL", sb);
    }
    else {
      if (imdocs) {
        addParam("IM.Restrict.Type", "IM", sb);
      }
    }
  }

  /**
   * Writes the constraint block that follows the params; every caller passes this.ip as both host
   * and address. Text values go through htmlEncode, except the language code, which is inserted as
   * is. domaingroup and questionType start as empty strings, so their elements are written, empty,
   * unless they are set to null.
   */
  private void addContraints(String host, String address, StringBuilder sb) {
    sb.append("<constraint>");
    if(segment != null) {
      sb.append("<segment>");
      sb.append(htmlEncode(segment));
      sb.append("</segment>");
    }
    
    // A non-null user's full name is escaped and sent even when the user is a guest.
    if ( user != null) {
      sb.append("<user><name>"); 
      sb.append(htmlEncode(user.fullName()));
      sb.append("</name></user>");
    }  
    if (domaingroup != null) {
      sb.append("<domainGroup>");
      sb.append(htmlEncode(domaingroup));
      sb.append("</domainGroup>");
    }
    
    if (questionType!= null) {
      sb.append("<QuestionType>");
      sb.append(htmlEncode(questionType));
      sb.append("</QuestionType>");
    }
    // The result-language element depends on StringUtils.isNotNull accepting the value.
    if(StringUtils.isNotNull(resultlanguage)){
      sb.append("<result_language>");
      sb.append(htmlEncode(resultlanguage));
      sb.append("</result_language>");      
    }

    sb.append("<language>");
    sb.append(searchStringLocale.languageCodeForSearch());
    sb.append("</language>");

    sb.append("<host>");
    sb.append(htmlEncode(host));
    sb.append("</host>");
    sb.append("<address>");
    sb.append(htmlEncode(address));
    sb.append("</address>");
    sb.append("</constraint>");
  }
  
  /**
   * Writes one <param name="…">…</param> element with the name and value escaped by XMLUtil. A
   * null name or value reaches StringBuilder.append as a null String, which writes the four
   * characters null.
   */
  private static void addParam(String name, String value, StringBuilder sb) {
    sb.append("<param name=\"");
    sb.append(name == null ? null : XMLUtil.escapeXML(name));
    sb.append("\">");
    sb.append(value == null ? null : XMLUtil.escapeXML(value));
    sb.append("</param>");
  }

  /**
   * Adds the user-group and view restrictions. Which kind is sent is decided by isTagLibrary,
   * which was fixed at construction.
   */
  private void addUserRestrictions(StringBuilder sb) {
    String repRefkey = this.site.referenceKey();
    if (logger.isDebugEnabled()) {
      logger.debug("repRefkey = " + repRefkey + " user=" + this.user);
    }
    
    // this.user must be non-null in this branch, because its views are read without a check. Each
    // view becomes one comma-separated entry: a view whose reference key matches the site is sent
    // as that key, and any other view as key.path. For site key KB, the site's own view plus one
    // with facet path P gives KB,KB.P.
    if (!isTagLibrary){     
      addParam("IM.Restrict.UserGroup", "-- ALL --", sb);
      
      NSArray userViews = this.user.views();
      if (userViews != null && userViews.count() > 0) {
        String views = "";
        for (int i = 0; i < userViews.count(); i++) {

          if (views.length() > 0) {
            views += ",";
          }
            
          if(repRefkey.equalsIgnoreCase(((Site)userViews.objectAtIndex(i)).referenceKey())){
            views += ((Site)userViews.objectAtIndex(i)).referenceKey();
          }
          else{
            views += repRefkey+"." + ((Site)userViews.objectAtIndex(i)).completePathForFacet();
          }
          if (logger.isDebugEnabled()) {
            logger.debug(" views = " + views);
          }
        }
        addParam("IM.Restrict.View", views, sb);
      }
    }
    else {
      if (logger.isDebugEnabled()) {
        logger.debug("User = " + this.user);
      }

      String usergroups = "";
      // The set drops tags reached through more than one role. Its iteration order decides the
      // order of the joined list.
      NSMutableSet<String> uniqueTags = new NSMutableSet<String>();
      // A signed-in, non-guest user contributes the tag of every tag role in each of the user's
      // security roles. A null or guest user falls back to tagsUserGroups. Each tag is prefixed
      // with the site key, so tag T in site KB becomes KB.T.
      if (this.user != null && !this.user.isGuestUser()) {

        NSArray egs = this.user.userRoles();
        if (logger.isDebugEnabled()) {
          logger.debug(" egs = " + egs);
        }
        if (egs != null && egs.count() > 0) {
          for (int i = 0; i < egs.count(); i++) {
            NSArray ugs = ((UserRole)egs.objectAtIndex(i)).securityRole().tagRoleList();
            if (ugs != null && ugs.count() > 0) {
              for (int x = 0; x < ugs.count(); x++) {
                TagRole tr = (TagRole)ugs.objectAtIndex(x);
                uniqueTags.addObject(repRefkey+"."+tr.tag().referenceKey());
              }
            }
          }
        }
      }
      else {
        NSArray nsa = this.tagsUserGroups;
        if (logger.isDebugEnabled()) {
          logger.debug("nsa = " + nsa);
        }
        if (nsa != null && nsa.count() > 0) {
          for (int i = 0; i < nsa.count(); i++) {
            uniqueTags.addObject(repRefkey+"."+((Tag)nsa.objectAtIndex(i)).referenceKey());
          }
        }
      }
        usergroups="";
        for(String tagInfo : uniqueTags) {
         if(usergroups.length()>0) {
           usergroups +=",";
          }        
          usergroups+=tagInfo;
          if (logger.isDebugEnabled()) {
            logger.debug(" usergroups  inside = " + usergroups);
          }
        }
        
        if (logger.isDebugEnabled()) {
          logger.debug(" usergroups = " + usergroups);
        }
      
      
      // The user-group param is left out entirely when no tags were found, unlike the non-tag
      // branch, which always sends -- ALL --.
      if(usergroups!=null&!usergroups.equals("")){
        addParam("IM.Restrict.UserGroup", usergroups, sb);
      }
      
      usergroups = "";
 
      
      // Tokens between '+' are trimmed and joined with commas into one param, so "A + B" is sent
      // as A,B. StringTokenizer skips empty tokens, so "A++B" also gives A,B.
      if (this.views != null && !this.views.equals("")) {
        StringTokenizer tokenizer = new StringTokenizer(this.views, "+");
        String tmp = "";
        while (tokenizer.hasMoreTokens()) {
          if (tmp.length() > 0) {
            tmp += ",";
          }
          String viewToken = tokenizer.nextToken().trim();
          if (logger.isDebugEnabled()) {
            logger.debug("view" + viewToken);
          }
          tmp += viewToken;
        }
        addParam("IM.Restrict.View", tmp, sb);
      }
    }
  }

  /**
   * Sends no search id, no document language and no click-through token.
   */
  public String openExternalDoc(String ansId, String iqAction, String turl, String highlightInfo, String sessionNode) {
    return openExternalDoc(ansId, iqAction, turl, highlightInfo, sessionNode, "", "", null);
  }
  
  /**
   * Builds a ProcessAnswer message for opening an answer's document and returns the message text;
   * nothing is sent. Only transactionid advances, while iqXML, sessionNode and priorid stay
   * unchanged.
   */
  public synchronized String openExternalDoc(String ansId, String iqAction, String turl, String highlightInfo, String sessionNode, String searchId, String docLanguage, Integer keepAliveMins) {
    StringBuilder sb = new StringBuilder();
    this.transactionid++;
    if (logger.isDebugEnabled()) {
      logger.debug("ProcessAnswer(openExternalDoc) transactionid-" + this.transactionid + " priorid-" + this.priorid);
    }    
    String searchMode = "ProcessAnswer";
    if(isCCA()){
      searchMode = "CCAProcessAnswer";
    }
    this.generateRequest(searchMode, "answer", false, false, false, sb);
    
    //Add context param containing search id if provided
    if(!"".equals(searchId))
    	this.addParam("user-agent.headers.searchid", searchId, sb);
    
    this.addParam("AnswerId", ansId, sb);
    this.addParam("ActionCode", iqAction, sb);
    this.addParam("TrackedURL", trackedURL(turl), sb);
    this.addParam("user-agent.parameters.answer_id", ansId, sb);
    this.addParam("user-agent.parameters.iq_action", iqAction, sb);
    this.addParam("user-agent.parameters.turl", trackedURL(turl), sb);
    // Written even when priorid is 0. When priorid is non-zero, generateRequest has already
    // written a param with this name, so it appears twice.
    this.addParam("PriorTransactionId", priorid + "", sb);
    this.addParam("baseURL",baseurl,sb);
    this.addParam("user-agent.parameters.doc_language", docLanguage, sb);
    if (isCCA()) {
      this.addParam("isCCA", "true", sb);
      if (this.ccasrkey != null) {
        this.addParam("user-agent.headers.srKey", this.ccasrkey, sb);
      }
    }
    
    UserInformation currentUser = getUser();
    // A token is added only with a keep-alive time and a signed-in, non-guest user whose login
    // passes StringUtils.isNotNull. If encryption fails, generateToken returns null, and addParam
    // writes the text null.
    if (keepAliveMins != null && currentUser != null && StringUtils.isNotNull(currentUser.login()) && !currentUser.isGuestUser()) {
    	addParam("user-agent.headers.clickThroughToken", generateToken(currentUser.login(), keepAliveMins), sb);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("GL = " + highlightInfo);
    }    
    if (highlightInfo != null) {
      this.addParam("user-agent.parameters.highlight_info", highlightInfo, sb);
      if (logger.isDebugEnabled()) {
        logger.debug(" set the highglithginfo = " + highlightInfo);
      }
    }

    sb.append(this.endxmlparams);
    this.addContraints(this.ip, this.ip, sb);
    generateSessionNode(sessionNode, sb);
    sb.append(this.endxmlmessage);
    return sb.toString();
  }

  /**
   * Turns a null URL into an empty string so the tracked-URL params are never the text null.
   */
  private String trackedURL(String turl) {
    String ret = "";    
    if(turl != null) {
      ret = turl;
    }         
    return ret;
  }

  /**
   * If escaping throws, the failure is logged and the input is returned unescaped, so the request
   * is still built.
   */
  private String htmlEncode(String in) {
    try {
      in = XMLUtil.escapeXML(in);
    }
    catch (Exception e) {
      logger.error("Couldn't encode " + in, e);
    }
    return in;
  }

  /**
   * Sends a Navigate (or CCANavigate) request narrowed by facetid and records it as the prior
   * transaction, so later paging follows the narrowed results.
   */
  public synchronized String narrowSearch(int page, String sessionNode, String facetid, boolean imdocs, String question, boolean disconly, boolean nondisconly) throws ClientException {
    IClient client = getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("Navigate(narrowSearch) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      
      String searchMode = "Navigate";
      if(isCCA()){
        searchMode= "CCANavigate";
      }
      
      this.generateRequest(searchMode, "navigate", imdocs, disconly, nondisconly, sb);
      if (facetid != null && !facetid.equals("")) {
        addFacetRestriction(facetid, sb);
      }
      this.addParam("user-agent.parameters.structured_chart", "", sb);
      this.addParam("sessionHasExpired", "false", sb);
      this.addParam("baseURL",baseurl,sb);
        this.addParam("Question", question, sb);
        this.addParam("user-agent.parameters.question_box", question, sb);
      
      // The constructor leaves baseurl non-empty, and generateRequest writes the referer only when
      // it is non-empty, so this branch covers the empty case and exactly one referer param goes
      // out.
      if(this.baseurl == null || "".equals(this.baseurl)) {
        this.addParam("user-agent.headers.referer",baseurl,sb);
      }
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
      this.priorid = this.transactionid;
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Builds the same message as narrowSearch, plus FacetShowAll and with sessionHasExpired=true. It
   * always uses the plain Navigate mode, even in CCA mode, and leaves priorid unchanged.
   */
  public synchronized String getMoreFacets(int page, String sessionNode, String facetid, boolean imdocs, String question, boolean disconly, boolean nondisconly) throws ClientException {

    IClient client = getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("Navigate(getMoreFacets) transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("Navigate", "navigate", imdocs, disconly, nondisconly, sb);
      if (facetid != null && !facetid.equals("")) {
        addFacetRestriction(facetid, sb);
      }

      this.addParam("FacetShowAll", "true", sb);
      this.addParam("SearchWithin", "", sb);
      this.addParam("user-agent.parameters.structured_chart", "", sb);
      this.addParam("sessionHasExpired", "true", sb);
      this.addParam("user-agent.parameters.facetShowAll", "true", sb);     
      this.addParam("baseURL",baseurl,sb);
          this.addParam("Question", question, sb);
          this.addParam("user-agent.parameters.question_box", question, sb);
        
      if(this.baseurl == null || "".equals(this.baseurl)) {
          this.addParam("user-agent.headers.referer",baseurl,sb);
       }
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception. returned xml = " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Maps forward to NextResults and backward to PreviousResults; the other overload does the rest.
   */
  public synchronized String searchAgain(int page, String sessionNode, boolean forward, boolean imdocs, boolean disconly, boolean nondisconly, int reslimit) throws ClientException {

    String direction = null;
    if (forward) {
      direction = "NextResults";
    }
    else {
      direction = "PreviousResults";
    }
    return searchAgain(page, sessionNode, direction, imdocs, disconly, nondisconly, reslimit);
  }

  /**
   * @param direction "NextResults", "PreviousResults", or anything else for the current page of results
   */
  public synchronized String searchAgain(int page, String sessionNode, String direction, boolean imdocs, boolean disconly, boolean nondisconly, int reslimit) throws ClientException {
    // direction must be non-null, because it is compared with equals. Any text other than the two
    // known names requests the current page.
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;     
            
      String searchMode = "";
      
      if (direction.equals("NextResults")) {
        if (logger.isDebugEnabled()) {
          logger.debug("NextResults(searchAgain) transactionid-" + this.transactionid + " priorid-" + this.priorid);
        }
        searchMode = "NextResults";
        if(isCCA()){
          searchMode = "CCANextResults";
        }
        this.generateRequest(searchMode, "paging", imdocs, disconly, nondisconly, sb);
        this.addParam("user-agent.parameters.direction", "next", sb);
        if(logger.isDebugEnabled()){
          logger.debug("RESLIMIT + " + reslimit + " PAGE " + page);
        }
        // With a result limit (reslimit 0 or more) on page 0, page number 0 is sent as both
        // PageNumber and page_number. Otherwise page_number is 1; reslimit -1, for example, always
        // gives 1.
        if(reslimit > -1 && page == 0){
          this.addParam("PageNumber", "0", sb);
          this.addParam("user-agent.parameters.page_number", "0", sb);
          
        }else{
          this.addParam("user-agent.parameters.page_number", "1", sb);
          
        }
      }
      else if (direction.equals("PreviousResults")) {
        if (logger.isDebugEnabled()) {
          logger.debug("PreviousRequest(searchAgain) transactionid-" + this.transactionid + " priorid-" + this.priorid);
        }
        
        searchMode = "PreviousResults";
        if(isCCA()){
          searchMode= "CCAPreviousResults";
        }

        this.generateRequest(searchMode, "paging", imdocs, disconly, nondisconly, sb);
        this.addParam("user-agent.parameters.direction", "previous", sb);
        this.addParam("user-agent.parameters.page_number", "1", sb);

      }
      else {
        // The log text names PreviousRequest, but this branch sends CurrentResults with direction
        // current.
        if (logger.isDebugEnabled()) {
          logger.debug("PreviousRequest(searchAgain) transactionid-" + this.transactionid + " priorid-" + this.priorid);
        }
        searchMode = "CurrentResults";
        if(isCCA()){
          searchMode = "CCACurrentResults";
        }
        this.generateRequest(searchMode, "paging", imdocs, disconly, nondisconly, sb);
        this.addParam("user-agent.parameters.direction", "current", sb);
      }
      this.addParam("NavigationPurpose", "ANSWER", sb);
      this.addParam("user-agent.parameters.navigation_purpose", "ANSWER", sb);
      this.addParam("baseURL",baseurl,sb);
        
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);

      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());

    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }    

    return iqXML;
  }

  /**
   * Sends an AnswerContact question and records it as the prior transaction. The question is sent
   * only as the top-level Question param, without the question_box copy.
   */
  public synchronized String answerContact(String question, String sessionNode, boolean imdocs, boolean disconly, boolean nondisconly) throws ClientException {
    IClient client = getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("AnswerContact transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("AnswerContact", "", imdocs, disconly, nondisconly, sb);
      this.addParam("Question", question, sb);
      this.addParam("baseURL",baseurl,sb);
       
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
      if (logger.isDebugEnabled()) {
        logger.debug(" IQXML=" + iqXML);
      }
      this.priorid = this.transactionid;
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Sends the caller's yes or no answer as response=true or response=false.
   */
  public synchronized String respondContact(String sessionNode, boolean response) throws ClientException {
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("RespondContact transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("RespondContact", "", false, false, false, sb);
      if (response) {
        this.addParam("response", "true", sb);
      }
      else {
        this.addParam("response", "false", sb);
      }
      
      this.addParam("baseURL",baseurl,sb);

      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }

    return iqXML;
  }
  
  /**
   * Starts a conversation. priorid is cleared before the message is built, so no
   * PriorTransactionId is sent. With no node argument, the stored session element, or the one
   * built from sessionID, is used.
   */
  public synchronized String initialContact() throws ClientException {
    

    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();

      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      this.priorid = 0;
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("InitialContact transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("InitialContact", "", false, false, false, sb);
      this.addParam("Facet", "", sb);
      this.addParam("baseURL",baseurl,sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  /**
   * Sends a message built by the caller without changes, parses the reply into a DOM and returns
   * the text of /message/HttpPassThrough. transactionid is not advanced, but processRequest still
   * captures the session element.
   */
  public synchronized String transformResponse(String request) throws CVXMLException, ClientException {

    if (logger.isDebugEnabled()) {
      logger.debug("In transfrom response results " + searchString);
    }
    Document doc = null;

    String ret = "";
    try {
      IClient client = this.getIClient();
      processRequest(client, request);
      doc = DOMHelper.stringToDocument(iqXML, true);
      ret = DOMHelper.textForElement("/message/HttpPassThrough", doc);
      if (logger.isDebugEnabled()) {
        logger.debug("extracted iqXL == "+ret);
        logger.debug("EXT SESS = " + sessionNode);
      }
    } catch (CVXMLException e) {
      logger.error("XML Parsing Exception. Returned xml = " + iqXML, e);
      throw e;
    } catch (ClientException e) {
      logger.error("Processing Exception. Returned xml = " + iqXML, e);
      throw e;
    }
    
    return ret;
  }

  public int getTransactionid() {
    return this.transactionid;
  }

  public String getSessionNode() {
    return this.sessionNode;
  }

  /**
   * Replaces the element used when a request method gets no session node. processRequest
   * overwrites it as soon as a reply contains one.
   */
  public void setSessionNode(String sessionNode) {
    this.sessionNode = sessionNode;

  }

  public UserInformation getUser() {
    return this.user;
  }

  public void setUser(UserInformation user) {
    this.user = user;

  }

  public int getPagenum() {
    return this.pagenum;
  }

  public void setPagenum(int pagenum) {
    this.pagenum = pagenum;

  }

  public String getIqXML() {
    return this.iqXML;
  }

  public void setIqXML(String iqXML) {
    this.iqXML = iqXML;
  }
  
  public void setSegment(String segment) {
    this.segment = segment;
  }

  /**
   * Must not be null before the next request, because generateRequest and addContraints read it
   * without a check.
   */
  public void setSearchStringLocale(Locale locale) {
    this.searchStringLocale = locale;
  }
  
  public void setCCA(boolean isCCA){
    this.isCCA = isCCA;
  }
  
  public boolean isCCA(){
    return isCCA;
  }
  
  public void setClickLinked(boolean isClickLinked){
    this.isClickLinked = isClickLinked;
  }
  
  public boolean isClickLinked(){
    return isClickLinked;
  }
  
  public void setTagsUserGroups(NSArray tagsUserGroups){
    this.tagsUserGroups = tagsUserGroups;
    
  }
  
  /**
   * Replaces the extra params with those parsed from '+'-separated key=value entries. An entry
   * with no '=', or with nothing after it (k or k=), is dropped. Since '+' separates entries, a
   * value cannot contain '+'.
   */
  public void setAdditionalParams(String params){
    additionalParams = new NSMutableArray();
    if(logger.isDebugEnabled()){
      logger.debug("params = " + params);
    }
    if(params != null && !params.equals("")){
      String[] param = params.split("\\+");
      if(logger.isDebugEnabled()){
        logger.debug("Pr length" + param.length);
      }
      if(param.length > 0){
        String par = null;
        for(int t = 0; t < param.length; t++){
          par = param[t];
          if(logger.isDebugEnabled()){
            logger.debug(" par = " + par);
          }
          String[] sp = par.split("=");
          
          // For example: user-agent.parameters.admin_params=host:localhost;cli:203.0.113.10;sname:default
          int firstIndex = par.indexOf("=");
          // When an entry has several '=' signs, everything after the first is kept as the value,
          // so k=a=b gives key k and value a=b.
          int lastIndex = par.lastIndexOf("=");
          if(sp != null && sp.length >= 2) {
        	  String key = null, value = null;
        	  if (firstIndex == lastIndex) {
        		  key = sp[0];
        		  value = sp[1];
        	  }  else {
        		  key = sp[0];
        		  value = par.substring(firstIndex + 1); //the rest of string after first "="
        	  }
        	  
          // An answersPage entry is also stored as a referer header with the same value, ahead of
          // the entry itself. generateRequest writes these after its own referer, so the request
          // then carries two referer params.
          if("user-agent.headers.answersPage".equals(key)){
            this.additionalParams.addObject("user-agent.headers.referer");
            this.additionalParams.addObject(value);
          }
            this.additionalParams.addObject(key);
            this.additionalParams.addObject(value);
          }
        }
      }
    }
    if(logger.isDebugEnabled()){
      logger.debug("additionalParams = " + additionalParams);
    }
  }
  
  /**
   * Adds user-group and view restrictions for findDocuments. An explicit userGroup wins. With no
   * user, the tags of the site's web-based roles are used, otherwise the tags of the user's roles.
   * Each tag is written as siteKey.tagKey and joined with commas, without removing duplicates.
   */
  private String tagRestrictions(String userGroup, StringBuilder sb) {
    String repRefkey = this.site.referenceKey();
    if (logger.isDebugEnabled()) {
      logger.debug("repRefkey = " + repRefkey + " user=" + this.user);
    }

    if (logger.isDebugEnabled()) {
      logger.debug("User = " + this.user);
    }

    if (userGroup != null && !userGroup.equals("")) {
      addParam("IM.Restrict.UserGroup", userGroup, sb);
    }
    else if (this.user == null) {
      NSArray nsa = SecurityRole.webBasedRolesInSite(this.site.editingContext(), this.searchStringLocale, this.site);
      if (logger.isDebugEnabled()) {
        logger.debug("nsa = " + nsa);
      }
      if (nsa != null && nsa.count() > 0) {
        String ugroups = "";
        for (int i = 0; i < nsa.count(); i++) {
          if (logger.isDebugEnabled()) {
            logger.debug("--- type = " + nsa.objectAtIndex(i));
          }
          NSArray ugs = ((SecurityRole)nsa.objectAtIndex(i)).tagRoleList();
          if (ugs != null && ugs.count() > 0) {
            for (int x = 0; x < ugs.count(); x++) {
              if (ugroups.length() > 0) {
                ugroups += ",";
              }
              if (logger.isDebugEnabled()) {
                logger.debug("--- ugstype = " + ugs.objectAtIndex(x));
              }
              TagRole tr = (TagRole)ugs.objectAtIndex(x);
              ugroups += repRefkey+"."+tr.tag().referenceKey();
              if (logger.isDebugEnabled()) {
                logger.debug(" views  inside = " + ugroups);
              }
            }
          }
          if (logger.isDebugEnabled()) {
            logger.debug(" views = " + ugroups);
          }
        }
        if (logger.isDebugEnabled()) {
          logger.debug("Checking if ugroups null");
        }
        if (ugroups != null && !ugroups.equals("")) {
          addParam("IM.Restrict.UserGroup", ugroups, sb);
        }
      }
    }
    else {

      NSArray egs = this.user.userRoles();

      if (egs != null && egs.count() > 0) {
        String ugroups = "";
        for (int i = 0; i < egs.count(); i++) {
          NSArray ugs = ((UserRole)egs.objectAtIndex(i)).securityRole().tagRoleList();
          if (ugs != null && ugs.count() > 0) {
            for (int x = 0; x < ugs.count(); x++) {
              if (ugroups.length() > 0) {
                ugroups += ",";
              }
              TagRole tr = (TagRole)ugs.objectAtIndex(x);
              ugroups += repRefkey+"."+tr.tag().referenceKey();
              if (logger.isDebugEnabled()) {
                logger.debug(" views  inside = " + ugroups);
              }
            }
          }
          if (logger.isDebugEnabled()) {
            logger.debug(" views = " + ugroups);
          }
        }
        if (ugroups != null && !ugroups.equals("")) {
          addParam("IM.Restrict.UserGroup", ugroups, sb);
        }
      }
    }

    // Unlike addUserRestrictions, each trimmed view token becomes its own IM.Restrict.View param
    // instead of one comma-joined value.
    if (views != null && !views.equals("")) {
      StringTokenizer tokenizer = new StringTokenizer(views, "+");
      while (tokenizer.hasMoreTokens()) {
        String viewToken = tokenizer.nextToken().trim();
        if (logger.isDebugEnabled()) {
          logger.debug("view" + viewToken);
        }
        addParam("IM.Restrict.View", viewToken, sb);
      }
    }
    // Returns the text of the whole builder, not only the params added here.
    return sb.toString();
  }
  
  /**
   * Sends a FindDocuments listing query with paging, sorting, time-range and restriction params.
   * views is stored in the field first, so it also applies to later requests. transactionid is not
   * advanced, so this message repeats the previous id, and priorid is cleared after a successful
   * send.
   */
  public synchronized String findDocuments(String sessionNode, String channelRestrict, String pageSize, String direction, String upperTime,String lowerTime, String findIML, String sortObjects, 
      String sortObject, String views, String categories, String usergroups , String detailobjects, String outputformat, boolean imdocs, int pagestart, int pagesize) throws ClientException {
    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      this.views = views;
      if (logger.isDebugEnabled()) {
        logger.debug("FindDocuments transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("FindDocuments", "", imdocs, false, false, sb);
      // A null output format defaults to COMMA_SEPARATED_LIST, and null detail objects default to
      // empty. Other null arguments are written as the text null.
      if(outputformat == null) {
        outputformat = "COMMA_SEPARATED_LIST";
      }
      if(detailobjects == null) {
        detailobjects = "";
      }
      this.addParam("PageStart", "" + pagestart, sb);
      this.addParam("PageSize", "" + pagesize, sb);

      this.addParam("DetailObjects", detailobjects, sb);
      this.addParam("OutputFormat", outputformat, sb);      
      this.addParam("SortDirection", direction, sb);  
      this.addParam("UpperTime", upperTime, sb);
      this.addParam("LowerTime", lowerTime, sb);
      this.addParam("FindIML", findIML, sb);
      this.addParam("SortObjects", sortObjects, sb);
      this.addParam("SortObject", sortObject, sb);
      
      
      // tagRestrictions adds its params after generateRequest has already written those from
      // addUserRestrictions, so both sets of restriction params appear in the message.
      tagRestrictions(usergroups, sb);
      if(categories != null && !categories.equals("")) {
        this.addParam("IM.Restrict.Category", categories, sb);
      }
      if(channelRestrict != null && !channelRestrict.equals("")) {
        this.addParam("IM.Restrict.Channel", channelRestrict, sb);
      }      
      this.addParam("baseURL",baseurl,sb);
      sb.append(this.endxmlparams);
      
      this.addContraints(this.ip,this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
      
      this.priorid = 0;
    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  public void setViews(String views) {
    this.views = views;
  }
  
  public String getSearchString() {
    return searchString;
  }
  
  
  /**
   * Uses the CCAAddSolution mode with sub-mode remove_solution. Null arguments are not replaced
   * here, so addParam writes them as the text null.
   */
  public synchronized String ccaRemoveSolution(String ccakey,String ccaIMIDList, String ccaCheckedAnswersList, String ccaExtSolList,String ccaAnswerSolutionsList, String ccaTypes, String sessionNode, String linked, 
      boolean imdocs, boolean disconly, boolean nondisconly  )
      throws ClientException {
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("CCARemoveSolution transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("CCAAddSolution", "remove_solution", imdocs, disconly, nondisconly, sb);
      this.addParam("CCAExtSolList", ccaExtSolList, sb);
      this.addParam("CCAIMIDList", ccaIMIDList, sb);
      this.addParam("CCACheckedAnswersList", ccaCheckedAnswersList, sb);
      this.addParam("CCATypes", ccaTypes, sb);
      this.addParam("CCAAnswerSolutionsList", ccaAnswerSolutionsList, sb);
      this.addParam("user-agent.parameters.sr_key", ccakey, sb);
      this.addParam("user-agent.parameters.ext_sol", ccaExtSolList, sb);
      this.addParam("user-agent.parameters.cca_types", ccaTypes, sb);
      this.addParam("user-agent.parameters.solutions", ccaAnswerSolutionsList, sb);
      this.addParam("baseURL",baseurl,sb);
      this.addParam("cca_linked",linked, sb);
      
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }
    return iqXML;
  }
  
    
  /**
   * Sends an add_solution request describing a document to link to the service request. The
   * top-level fields replace null with empty strings, while the user-agent copies at the end
   * receive the raw arguments.
   */
  public synchronized String ccaAddSolution(String ccakey,String ccaExtSolList,String ccaAnswerSolutionsList, String ccaIMOnlySolutionsList, String ccaTypes, String sessionNode, 
      String documentid, String docguid, String docversion, String doctitle, String docexcerpt, String doctype, String docurl, String status, String username, String ccasrsummary, 
      String linkedDateMask, boolean imdocs, boolean disconly, boolean nondisconly, String managedAnswerID, String managedAnswerTitle, 
      String managedAnswerUrl, String managedAnswerExcerpt)
      throws ClientException {
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("CCAAddSolution transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("CCAAddSolution", "add_solution", imdocs, disconly, nondisconly, sb);
      this.addParam("CCAExtSolList", (ccaExtSolList==null)? "": ccaExtSolList, sb);
      this.addParam("CCATypes", (ccaTypes==null)? "":ccaTypes, sb);
      this.addParam("CCAAnswerSolutionsList", (ccaAnswerSolutionsList==null)? "":ccaAnswerSolutionsList, sb);
      this.addParam("CCAIMOnlySolutionsList", (ccaIMOnlySolutionsList == null) ? "" : ccaIMOnlySolutionsList, sb);
      this.addParam("CCACaseDesc", (ccasrsummary==null) ? "": ccasrsummary, sb);
      this.addParam("DocumentID", (documentid == null) ? "" : documentid, sb);
      this.addParam("DocGUID", (docguid == null) ? "" : docguid, sb);
      this.addParam("DocVersion", (docversion == null) ? "" : docversion, sb);
      this.addParam("DocTitle", (doctitle == null) ? "" : doctitle, sb);
      this.addParam("DocExcerpt", (docexcerpt == null) ? "" : docexcerpt, sb);
      this.addParam("DocType", (doctype == null) ? "" : doctype, sb);
      this.addParam("DocURL", (docurl == null) ? "" : docurl, sb);
      this.addParam("Status", (status==null) ? "":status, sb);
      this.addParam("LinkedDateMask",(linkedDateMask==null) ? "":linkedDateMask, sb);
      
      
      this.addParam("user-agent.parameters.sr_key", ccakey, sb);
      this.addParam("user-agent.parameters.ext_sol", ccaExtSolList, sb);
      this.addParam("user-agent.parameters.cca_types", ccaTypes, sb);
      this.addParam("user-agent.parameters.solutions", ccaAnswerSolutionsList, sb);
      this.addParam("baseURL",baseurl,sb);
      
      // The managed-answer params go out only when the id has non-blank text; title, URL and
      // excerpt then default to empty strings.
      if (managedAnswerID != null && managedAnswerID.trim().length() > 0) {
    	  addParam("ManagedAnswersList", managedAnswerID, sb);
    	  addParam("ManagedAnswersTitle", (managedAnswerTitle == null) ? "" : managedAnswerTitle, sb);
    	  addParam("ManagedAnswersUrl", (managedAnswerUrl == null) ? "" : managedAnswerUrl, sb);
    	  addParam("ManagedAnswersExcerpt", (managedAnswerExcerpt == null) ? "" : managedAnswerExcerpt, sb);
      }
    
      //need to set these from UserInformation
      UserInformation currentUser = getUser();
      // "".endsWith(login) is true only for an empty login, so the name and login are sent only
      // for a user with a non-empty login who is not a guest.
      if(currentUser!=null&&!"".endsWith(currentUser.login())&&!currentUser.isGuestUser()){
        this.addParam("UserName", currentUser.firstName() + " " + currentUser.lastName(), sb);
        this.addParam("userid", this.user.login(), sb);
      }

      if (isClickLinked()) {
        this.addParam("isClickLinked", "true", sb);
      }
      
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }
    return iqXML;
  }
  
  
  /* General Purpose activity call */      
  public synchronized String ccaGenericAcitivity(String ccaTypes, String ccaSubType, String sessionNode, String customizedParams )
  throws ClientException, CVException {
    // Sends no common params map.
    return ccaGenericAcitivity(ccaTypes, ccaSubType, sessionNode, null, customizedParams);
  }
  
  /**
   * Sends a CCAGenericAcitivity request whose sub-mode is ccaSubType. A null or empty sub-type
   * throws CVException before anything is sent, but after transactionid has already advanced.
   */
  public synchronized String ccaGenericAcitivity(String ccaTypes, String ccaSubType, String sessionNode, Map commonParamsMap, String customizedParams )
      throws ClientException, CVException {
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();    
    try {
      this.transactionid++;
      logger.debug("^<>^<>^<>^ ccaGenericAcitivity transactionid-" + this.transactionid + " priorid-" + this.priorid);
      if (ccaSubType == null || ccaSubType.equals("")) {
        logger.warn("The ccaSubType is null or empty in ccaGenericAcitivity type. Please correctly it first.");
        throw new CVException("The ccaSubType is null in ccaGenericAcitivity type. Please correctly it first");
      }
      this.generateRequest("CCAGenericAcitivity", ccaSubType, false, false, false, sb);

      this.addParam("CCATypes", (ccaTypes == null) ? "" : ccaTypes, sb);
      this.addParam("CCASubType", (ccaSubType == null) ? "" : ccaSubType, sb);
      // customizedParams is appended as is, without escaping, so it must already be well-formed
      // param elements. A null value appends the text null.
      sb.append(customizedParams);
      if (commonParamsMap != null) {
        // Keys and values are cast to String, and a null value is sent as an empty string.
        for (Object param : commonParamsMap.keySet()) {
          String value = (String)commonParamsMap.get(param);
          this.addParam((String)param, (value == null) ? "" : value, sb);
        }
      }

      // need to set these from UserInformation
      UserInformation currentUser = getUser();
      if (currentUser != null && !"".endsWith(currentUser.login()) && !currentUser.isGuestUser()) {
        this.addParam("UserName", currentUser.firstName() + " " + currentUser.lastName(), sb);
        this.addParam("userid", this.user.login(), sb);
      }

      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString());
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    }
    return iqXML;
    
  }
  /**
   * Sends a CCACreateServiceRequest with the case summary and types, null values becoming empty
   * strings, plus the user's name and login under the same non-empty-login, non-guest rule as
   * ccaAddSolution.
   */
  public synchronized String createServiceRequest(String ccasrsummary, String ccaTypes, String sessionNode)
      throws ClientException {
    IClient client = this.getIClient();
    StringBuilder sb = new StringBuilder();
    try {
      this.transactionid++;
      logger.debug("^<>^<>^<>^ CCACreateSR transactionid-" + this.transactionid + " priorid-" + this.priorid);
      this.generateRequest("CCACreateServiceRequest", "create_sr", false, false, false, sb);
      this.addParam("CCATypes", (ccaTypes==null)? "":ccaTypes, sb);      
      this.addParam("CCACaseDesc", (ccasrsummary==null) ? "": ccasrsummary, sb);
      
      //need to set these from UserInformation
      UserInformation currentUser = getUser();
      if(currentUser!=null&&!"".endsWith(currentUser.login())&&!currentUser.isGuestUser()){
        this.addParam("UserName", currentUser.firstName() + " " + currentUser.lastName(), sb);
        this.addParam("userid", this.user.login(), sb);
      }
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);
      processRequest(client, sb.toString()); 
    }
    catch (ClientException e) {
      logger.error("Exception. Returned xml = " + iqXML, e);
      throw e;
    } 
    return iqXML;
  }

  /**
   * Sends FinishWizard with sub-mode wizard_finish, attaching and then clearing the stored wizard
   * data as setSearchString does, but under the name WizardId and without the wizard_search flag.
   */
  public synchronized String finishWizard() throws ClientException {

    try {
      IClient client = this.getIClient();
      StringBuilder sb = new StringBuilder();
      
      this.transactionid++;
      if (logger.isDebugEnabled()) {
        logger.debug("In renrevia serarch results " + searchString);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("FinishWizard transactionid-" + this.transactionid + " priorid-" + this.priorid);
      }
      this.generateRequest("FinishWizard", "wizard_finish", false, false, false, sb);

      if(logger.isDebugEnabled()){
        logger.debug(" wizid " + this.wizid + " + " + this.stepid + " "+this.wizlabel + " " + this.stepuuid);
      }
      if(!this.wizid.equals("")){
        this.addParam("WizardId", this.wizid, sb);
        this.addParam("user-agent.parameters.step", this.stepid, sb);
        this.addParam("user-agent.parameters.wizard_label", this.wizlabel, sb);
        this.addParam("user-agent.parameters.step_uuid", this.stepuuid, sb);
        this.wizid="";
        this.stepid = "";
        this.wizlabel = "";
        this.stepuuid = "";
      }
      
      this.addParam("baseURL",baseurl,sb);
      sb.append(this.endxmlparams);
      this.addContraints(this.ip, this.ip, sb);
      generateSessionNode(sessionNode, sb);
      sb.append(this.endxmlmessage);

      processRequest(client, sb.toString());

    }
    catch (ClientException e) {
      logger.error("Exception , returned: " + iqXML, e);
      throw e;
    }

    return iqXML;
  }

  public void setQuerysrc(String querysrc) {
    this.querysrc = querysrc;
  }  
  
  public void setDomaingroup(String domaingroup) {
    this.domaingroup = domaingroup;
  }
  
  public void setQuestionType(String questionType) {
    this.questionType = questionType;
  }

  public void setResultlanguage(String resultlanguage) {
    this.resultlanguage = resultlanguage;
  }
  
  public void setFacetcollectionid(String facetcollectionid) {
    this.facetcollectionid = facetcollectionid;
  }    
  
  
  /**
   * Stores one-shot wizard data for the next setSearchString or finishWizard. wizid must not be
   * null, since both methods call equals on it.
   */
  public void setWizardParams(String wizid, String wizlabel, String stepuuid, String stepid){
    this.wizid = wizid;
    this.wizlabel = wizlabel;
    this.stepuuid = stepuuid;
    this.stepid = stepid;
  }

  public void setCcasrkey(String ccasrkey) {
    this.ccasrkey = ccasrkey;
  }
  
  public void setCcasystem(String ccasystem) {
    this.ccasystem = ccasystem;
  }
  
  public void setCatFilterKeySeparator(String catFilterKeySeparator) {
    this.catFilterKeySeparator = catFilterKeySeparator;
  }
  
  public void setCrmMode(String crmMode){
    this.crmMode = crmMode;
  }
  
  public void setInstanceContext(String instanceContext){
    this.instanceContext = instanceContext;
  }
  
  public void setAccountId(String accountId){
    this.accountId = accountId;
  }
  
  public void setUserId(String userId){
    this.userId = userId;
  }
  
  public void setProductId(String productId){
    this.productId = productId;
  }
  
  public void setIbaseId(String ibaseId){
    this.ibaseId = ibaseId;
  }
  

  
  /**
   * A value without the separator is sent as both facet and Facet. Otherwise each piece becomes a
   * numbered restriction level, so with ":::" the value A:::B gives restriction.level.foo0=A and
   * restriction.level.foo1=B.
   */
  private void addFacetRestriction(String facet, StringBuilder sb) {
    String[] facetArr = facet.split(this.catFilterKeySeparator);
    if (facetArr.length == 1) {
      addParam("user-agent.parameters.facet", facetArr[0], sb);
      addParam("Facet", facetArr[0], sb);
    }
    else {
      for (int i = 0; i < facetArr.length; i++) {
        addParam("user-agent.parameters.restriction.level.foo" + i, facetArr[i], sb);
      }
    }
  }

  /**
   * Generates a security token for this user.
   * 
   * @param login login of the user that generated the request
   * @param keepAliveMins length of time (in minutes) that token is valid
   * @return encrypted token, or null if encryption fails
   */
  private String generateToken(String login, int keepAliveMins) {
    String token = null;
    char delimiter = ':';
    
    //determine validity time in milliseconds
    int keepAliveMillis = keepAliveMins * 60 * 1000;
    
    //concatenate info to determine how long link is valid for
    long timestamp = System.currentTimeMillis() + keepAliveMillis;    
    // The plaintext is login, a colon, and the expiry time in milliseconds. For 30 minutes,
    // keepAliveMillis is 30*60*1000 = 1,800,000, added to the current clock. The multiplication is
    // int arithmetic, so values above 35,791 minutes overflow.
    try {
      token = CVEncryption.encryptResource(
          login + delimiter + 
          timestamp
          );
    } catch (CVSecurityException e) {
      logger.error("Could not encrypt token.", e);
    }
    
    return token;
  }  
}
