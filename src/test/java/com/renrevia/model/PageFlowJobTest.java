/*
 * Drives the stack-based page flow that web pages use for back navigation. A flow holds page class
 * names; a page that implements HasPageFlow is handed the flow and, if it keeps one, its saved
 * memento when the user goes back to it. The first test pushes, pops and transitions back to a
 * page with state. The second covers refusals: a null page, a flow over its size limit, a name
 * that is not the current page, and a page class that does not take part in flows.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.model.utilities.HasPageFlow;
import com.renrevia.model.utilities.StackPageFlow;
import com.renrevia.model.utilities.StackPageFlow.PageMemento;
import com.webobjects.appserver.WOComponent;

/**
 * Job 5: track a UI page flow (back navigation).
 */
public class PageFlowJobTest extends ProgramTestCase
{
	/** A page of the web application that takes part in flows and keeps its state in a memento. */
	public static class EditPage extends WOComponent implements HasPageFlow<String>, StackPageFlow.HasPageMemento<String>
	{
		/**
		 * Set by the flow when this page is rebuilt on the way back; the test then checks it is
		 * the same flow.
		 */
		StackPageFlow<String> flow;
		/**
		 * Receives the memento the flow stored when the flow was started, which holds the page's
		 * state.
		 */
		PageMemento<String> memento;

		public StackPageFlow<String> getPageFlow()
		{
			return flow;
		}

		public void setPageFlow(StackPageFlow<String> newPageFlow)
		{
			flow = newPageFlow;
		}

		public PageMemento<String> createPageMemento()
		{
			return new PageMemento<String>();
		}

		public void setPageMemento(PageMemento<String> memento)
		{
			this.memento = memento;
		}
	}

	/** A page that knows nothing of flows. */
	public static class PlainPage extends WOComponent
	{
	}

	/**
	 * The flow stores page class names; transitioning back to this name yields an EditPage
	 * instance, as the cast in the first test relies on.
	 */
	private static final String EDIT = EditPage.class.getName();

	@Test
	public void pagesArePushedPoppedAndTransitionedBackTo()
	{
		PageMemento<String> state = new PageMemento<String>();
		state.setState("row 7");
		StackPageFlow<String> flow = StackPageFlow.newPageFlowStartingWith(EDIT, state);
		// Given an existing flow, the call adds the page to it and returns that same flow rather
		// than a new one.
		assertSame(flow, StackPageFlow.addToOrCreatePageFlowWith("A", flow));
		flow.addPage("B");
		// Each name is followed by a comma, trailing one included, in the order pushed.
		assertEquals("PageNames=[" + EDIT + ",A,B,]", flow.toStringBuilder().toString());
		assertEquals("B", flow.popPage());
		assertEquals("A", flow.popPage());

		// EDIT is now the current page, so the transition succeeds. It builds an EditPage, hands
		// it the flow and the "row 7" memento, and removes EDIT, leaving the flow empty.
		EditPage back = (EditPage) flow.transitionBackToCurrentPageInFlow(EDIT, new PlainPage());
		assertSame(flow, back.getPageFlow());
		assertEquals("row 7", back.memento.getState());
		assertNull(flow.getCurrentPage());
		// Popping an empty flow yields null rather than throwing.
		assertNull(flow.popPage());
	}

	@Test
	public void wrongPagesAndOverlongFlowsAreRefused()
	{
		StackPageFlow<String> flow = StackPageFlow.newPageFlowStartingWith("P0");
		try
		{
			flow.addPage(null);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
		// P0 plus P1 to P20 makes 21 pages, the most the flow accepts.
		for (int i = 1; i <= 20; i++)
		{
			flow.addPage("P" + i);
		}
		try
		{
			// The 22nd page is refused and leaves P20 current.
			flow.addPage("P21");
			fail();
		}
		catch (IllegalStateException e)
		{
			assertEquals("P20", flow.getCurrentPage());
		}
		try
		{
			// P20 is current, so asking for P19 fails; the call has already removed P20, which
			// leaves P19 current.
			flow.transitionBackToCurrentPageInFlow("P19", new PlainPage());
			fail();
		}
		catch (IllegalStateException e)
		{
			assertEquals("P19", flow.getCurrentPage());
		}
		flow.addPage(PlainPage.class.getName());
		try
		{
			flow.transitionBackToCurrentPageInFlow(PlainPage.class.getName(), new PlainPage());
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// expected: the page does not implement HasPageFlow
		}
	}
}
