package com.renrevia.model.utilities;

import com.webobjects.appserver.WOComponent;

/**
 * Used to store a next page and it's associated page memento.
 */
public class PageWithMemento<T,PageMemento> {
    /**
     * The page we wish to change to, either its name or the page itself.
     */
    private T page;
    
    /**
     * Any relevant state data that may be relative to the page memento.
     */
    private PageMemento pageMemento;
    
    /**
     * page must be non-null, but pageMemento may be null.
     */
    public PageWithMemento(T page, PageMemento pageMemento) {
        if (page == null) {
            throw new IllegalArgumentException("ERROR: Cannot handle null page!");
        }
        
        this.page = page;
        this.pageMemento = pageMemento;
    }
    
    public T getPage() {
        return page;
    }
    
    /**
     * Unlike the constructor, the setter does not reject a null page.
     */
    protected void setPage(T page) {
        this.page = page;
    }
    
    public PageMemento getPageMemento() {
        return pageMemento;
    }
    
    protected void setPageMemento(PageMemento pageMemento) {
        this.pageMemento = pageMemento;
    }
    
    /**
     * Appends to sb, or to a new builder when sb is null. Only the page name is rendered, never
     * the memento.
     */
    public StringBuilder toStringBuilder(StringBuilder sb) {
        if (sb == null) {
            sb = new StringBuilder();
        }
        
        //
        // Render the name of the page
        //
        String pageName = null;
        // Uses an exact class test, so only a String page is treated as a page name.
        if (page.getClass()==String.class) { // If a page name
            pageName = (String) page;
        } else if (page instanceof WOComponent) { // If WOComponent (e.g. page instance)
            pageName = ((WOComponent) page).name();
        } else {
            pageName = page.toString();
        }
        
        sb.append(pageName);
        
        return sb;
    }
}
