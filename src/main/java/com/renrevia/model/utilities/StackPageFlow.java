/*
 * Keeps a back stack of pages, each paired with an optional memento holding saved page state.
 * Pages are pushed through addPage or the static helpers, which create the flow when none is
 * given, and the top entry is read or popped. transitionBackToCurrentPageInFlow pops the top
 * entry, checks it against an expected page name, builds that WebObjects component and hands it
 * this flow and its memento so the page can restore itself.
 */
package com.renrevia.model.utilities;

import com.webobjects.appserver.WOComponent;

import java.util.Stack;

import org.apache.log4j.Logger;

public class StackPageFlow<T>
{
    private static Logger                  logger          = Logger.getLogger(StackPageFlow.class);
    private static final int               MAX_PAGES_IN_FLOW = 20;
    /**
     * The top of the stack is the current page; entries are never null, since addPageWithMemento
     * rejects null.
     */
    private Stack<PageWithMemento<T, PageMemento>> flow            = new Stack<PageWithMemento<T, PageMemento>>();
    
    public void addPage(T page)
    {
	PageWithMemento<T, PageMemento> pageWithMemento = new PageWithMemento<T, PageMemento>(page, null);
	addPageWithMemento(pageWithMemento);
    }
    public T getCurrentPage()
    {
	PageWithMemento<T, PageMemento> pageWithMemento = getCurrentPageWithMemento();
	return (pageWithMemento!=null) ? pageWithMemento.getPage() : null;
    }
    public T popPage()
    {
	PageWithMemento<T, PageMemento> pageWithMemento = popPageWithMemento();
	return (pageWithMemento!=null) ? pageWithMemento.getPage() : null;
    }
    
    @SuppressWarnings("unchecked")
    public WOComponent transitionBackToCurrentPageInFlow(String p_currentPageName, WOComponent fromPage)
    {
	WOComponent nextPage = null;
	// Works only when the flow's pages are page-name strings; the unchecked cast means any other
	// page type fails when read into currentPageName.
	if ((p_currentPageName !=null) && (p_currentPageName.trim().length()!=0))
	{
	    // The entry is popped before the name check, so it is gone from the flow even when an
	    // exception follows. An empty flow yields null, which fails the check below.
	    PageWithMemento<String,PageMemento> pageWithMemento = (PageWithMemento<String,PageMemento>)popPageWithMemento();
	    
	    String currentPageName = (pageWithMemento!=null) ? pageWithMemento.getPage() : null;
	    if (p_currentPageName.equals(currentPageName))
	    {
		nextPage = fromPage.pageWithName(currentPageName);
		if (nextPage instanceof HasPageFlow)
		{
		    ((HasPageFlow)nextPage).setPageFlow(this);
		    if (nextPage instanceof HasPageMemento)
		    {
			// The memento is null for pages added without one, such as through addPage.
			PageMemento pageMemento = (pageWithMemento!=null) ? pageWithMemento.getPageMemento() : null;
			((HasPageMemento)nextPage).setPageMemento(pageMemento);
		    }
		}
		else
		    throw new IllegalArgumentException("ERROR: StackPageFlow.transitionToCurrentPageInFlow()  cannot handle WOComponent page ["+currentPageName+"] which do not implement HasPageFlow");
	    }
	    else
	    {
		throw new IllegalStateException("ERROR: StackPageFlow.transitionToCurrentPageInFlow()  currentPageName:"+currentPageName+" does not match supplied page name:"+p_currentPageName);
	    }
	} 
	else
	    throw new IllegalArgumentException("ERROR: StackPageFlow.transitionToCurrentPageInFlow()  cannot handle null or empty p_currentPageName!");
	return nextPage;
    }

    public static <E> StackPageFlow<E> addToOrCreatePageFlowWith(E page,StackPageFlow<E> aPageFlow)
    {
	return addToOrCreatePageFlowWith(page, null, aPageFlow);
    }
    
    public static <E> StackPageFlow<E> newPageFlowStartingWith(E page)
    {
	return newPageFlowStartingWith(page, null);
    }
    public void addPageWithMemento(PageWithMemento<T,PageMemento> pageWithMemento)
    {
	if (pageWithMemento!=null)
	{
	    validateMaxPageLimit();
	    flow.push(pageWithMemento);
	}
	else
	    throw new IllegalArgumentException("ERROR: Cannot handle null PageWithMemento!");
    }
    public PageWithMemento<T,PageMemento> getCurrentPageWithMemento()
    {
	PageWithMemento<T,PageMemento> result = null;
	if (flow.size() > 0)
	{
	    result = flow.peek();
	}
	return result;
    }
    public PageWithMemento<T,PageMemento> popPageWithMemento()
    {
	if (flow.size() > 0)
	{
	    PageWithMemento<T,PageMemento> pageWithMemento = flow.pop();
	    return pageWithMemento;
	}
	return null;
    }
    /**
     * Reuses aPageFlow when given, otherwise starts a new flow, so callers can pass a possibly
     * null flow and keep the returned one.
     */
    public static <E> StackPageFlow<E> addToOrCreatePageFlowWith(E page, PageMemento pageMemento, StackPageFlow<E> aPageFlow)
    {
	StackPageFlow<E> pageFlow = (aPageFlow!=null) ? aPageFlow : new StackPageFlow<E>();
	pageFlow.addPageWithMemento( new PageWithMemento<E, PageMemento>(page,pageMemento));
	return pageFlow;
    }
    public static <E> StackPageFlow<E> newPageFlowStartingWith(E page, PageMemento pageMemento)
    {
	return addToOrCreatePageFlowWith(page, pageMemento, null);
    }
    private void validateMaxPageLimit()
    {
	int MAX_PAGES_IN_FLOW = 20;
	// Checked before each push: a push at size 20 passes and makes 21, and the next push at size
	// 21 is refused, with the flow's contents logged and put in the thrown message.
	if (flow.size() > MAX_PAGES_IN_FLOW)
	{
	    String msg = "Pageflow has grown to "+flow.size()+" pages which is more than "+MAX_PAGES_IN_FLOW+".";
	    msg += " " + toStringBuilder(null).toString();
	    logger.error(msg);
	    throw new IllegalStateException(msg);
	}
    }
    public StringBuilder toStringBuilder()
    {
	return toStringBuilder(null);
    }
    /**
     * Appends into sb, or into a new builder when sb is null, writing each entry followed by a
     * comma, the last one included.
     */
    public StringBuilder toStringBuilder(StringBuilder sb)
    {
	if (sb == null)
	    sb = new StringBuilder();
	sb.append("PageNames=[");
	for( PageWithMemento<T,PageMemento> pageWithMemento : flow )
	{
	    pageWithMemento.toStringBuilder(sb);
	    sb.append(",");
	}
    	sb.append("]");
    	return sb;
    }
    /**
     * Interface implemented by components which can have their current state set and saved in a memento for later use.
     * Such information can be used to restore the state of their page if/when the page is revisited later in the page flow.
     */
     public static interface HasPageMemento<S>
     {
	 PageMemento<S> createPageMemento();
	 void setPageMemento(PageMemento<S> memento);
     }
     /**
      * Holder for one value of page state; the flow does not change it and passes it back to the
      * page through setPageMemento.
      */
     public static class PageMemento<S>
     {
	 private S  state;
	 public S getState()
	 {
	     return state;
	 }
	 public void setState(S state)
	 {
	     this.state = state;
	 }
     }
}
