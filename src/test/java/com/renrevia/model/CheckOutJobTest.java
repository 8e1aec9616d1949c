/*
 * Checks checkout of content: the first test locks a document for one user and unlocks it again,
 * the second shows that the checkout flag sits on the latest version of a content and how check-in
 * behaves as more versions are added. Each state change is saved before the assertions that read
 * it.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 24: check content out and in.
 */
public class CheckOutJobTest extends ProgramTestCase
{
	@Test
	public void checkoutByOneUserLocksTheDocumentForOthers() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CO");
		UserInformation owner = newUser(ec, repository, "owner", "pw");
		UserInformation colleague = newUser(ec, repository, "colleague", "pw");
		ContentChannel channel = newChannel(ec, repository, "DOCS");
		// Checkout is enabled on this channel so the locking predicates apply; the second test
		// leaves it disabled.
		channel.setChannelAllowsCheckOut(true);
		ContentText text = newContent(ec, channel, owner, "<doc/>");
		ec.saveChanges();
		UserInformation superUser = UserInformation.getSuperUser(ec);
		// Before checkout even the super user may modify the text; once it is checked out the
		// super user may only check it in or out.
		assertTrue(text.canModifyThisContentTextInstance(superUser));

		text.checkOutContent(owner);
		ec.saveChanges();
		assertTrue(text.isCheckedOut());
		assertTrue(text.isChannelCheckoutEnabledAndIsCheckedOut());
		assertTrue(text.isCheckedOutByOtherUser(colleague));
		assertFalse(text.isCheckedOutByOtherUser(owner));
		assertFalse(text.isUpdateable(colleague));
		assertTrue(text.isUpdateable(owner));
		assertFalse(text.canModifyThisContentTextInstance(superUser));
		assertTrue(text.canCheckInOrCheckOutThisContentTextInstance(superUser));
		// checkedOutList is per user, so only the owner lists the text and the colleague's list is
		// empty.
		assertEquals(new NSArray<ContentText>(text), owner.checkedOutList());
		assertEquals(0, colleague.checkedOutList().count());

		text.checkInContent();
		ec.saveChanges();
		assertFalse(text.isCheckedOut());
		assertNull(text.checkedOutById());
		assertTrue(text.canModifyThisContentTextInstance(superUser));
	}

	@Test
	public void checkoutAlwaysActsOnTheLatestVersion() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CL");
		UserInformation owner = newUser(ec, repository, "owner", "pw");
		ContentChannel channel = newChannel(ec, repository, "DOCS");
		ContentText first = newContent(ec, channel, owner, "<doc/>");
		ec.saveChanges();
		ContentText second = newVersion(first, 1, 1, owner, "<doc/>");
		ec.saveChanges();

		// Checkout is asked of the first version, but the flag is expected on second, the latest
		// version, while first still reports itself checked out.
		first.checkOutContent(owner);
		ec.saveChanges();
		assertEquals(AbstractEO.yes(), second.checkedOut());
		assertFalse("only the latest version carries the flag", AbstractEO.yes().equals(first.checkedOut()));
		assertTrue(first.isCheckedOut());
		assertFalse("an older version is never updateable", first.isUpdateable(owner));
		assertFalse("the channel does not allow checkout", second.isChannelCheckoutEnabledAndIsCheckedOut());
		assertEquals(new NSArray<ContentText>(second), owner.allCheckedOutContentText());

		// A third version by another user does not take the checkout over, which leaves second
		// checked out while no longer the latest.
		ContentText third = newVersion(second, 1, 2, newUser(ec, repository, "editor", "pw"), "<doc/>");
		ec.saveChanges();
		assertFalse("another user's version does not take the checkout over", third.isCheckedOut());
		assertTrue(ContentText.allCheckedOutContentTextsNotLatest(ec).containsObject(second));
		// Check-in through first acts on the latest version, third, so second keeps its flag until
		// checkInThisContentText clears it directly.
		first.checkInContent();
		ec.saveChanges();
		assertTrue("check-in acts on the latest version only", ContentText.allCheckedOutContentTextsNotLatest(ec).containsObject(second));
		second.checkInThisContentText();
		ec.saveChanges();
		assertFalse(ContentText.allCheckedOutContentTextsNotLatest(ec).containsObject(second));
	}
}
