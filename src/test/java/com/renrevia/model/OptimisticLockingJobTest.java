/*
 * Checks the optimistic-locking executor by racing a command against direct SQL updates. The
 * command raises a site's task counter in its own editing context, and during the same run a JDBC
 * update changes that row before the executor saves. The executor reruns the command up to its
 * attempt limit. The first test lets the save win on the third run. The second runs out of
 * attempts, then shows that a failure which is not a locking conflict is thrown after one run. The
 * third checks the argument and state guards.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.EOOptimisticLockingException;
import com.renrevia.model.utilities.OptimisticLockingCommand;
import com.renrevia.model.utilities.OptimisticLockingExecutor;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 2: save with optimistic-locking retry.
 */
public class OptimisticLockingJobTest extends ProgramTestCase
{
	/**
	 * Adds one to a site's task counter; before each of its first `races` saves another program
	 * changes the same row behind the editing context's back.
	 */
	private static class CountingCommand extends OptimisticLockingCommand.AbstractOptimisticLockingCommand
	{
		/**
		 * Reference key of the site whose counter the command raises; each run refetches the site
		 * by this key.
		 */
		private final String siteID;
		/**
		 * How many runs, counted from the first, race the rival update; later runs save
		 * undisturbed.
		 */
		private final int races;
		/**
		 * Counts calls of execute across retries; the tests read it to see how often the executor
		 * reran the command.
		 */
		int runs;
		/**
		 * Collects with OR, so it stays true once any run was told to refresh refetched objects;
		 * the first test asserts that a retry asked for it.
		 */
		boolean refreshed;

		CountingCommand(String siteID, int races)
		{
			this.siteID = siteID;
			this.races = races;
		}

		public void execute() throws com.renrevia.foundation.exceptions.CVDatabaseException
		{
			runs++;
			refreshed |= refreshRefetched();
			// Refetches rather than reusing an earlier object, so a retry starts from the value
			// the rival left in the database: 0, then 10, then 20 in the first test.
			Site site = (Site) AbstractEO.refetchWithQualifier(editingContext(), "Site", AbstractEO.equalsQualifier("referenceKey", siteID))
				.objectAtIndex(0);
			site.setTaskIDCounter(site.taskIDCounter().intValue() + 1);
			// The rival writes after the context's change but before the executor's save, so that
			// save finds the row changed underneath it.
			if (runs <= races)
			{
				rivalAddsTen(siteID);
			}
		}

		public String getErrorMessage(EOGeneralAdaptorException e)
		{
			return e.getMessage();
		}
	}

	/**
	 * With races 2 and 3 attempts, run 1 sets 1 while the rival makes 10, and the save fails. Run
	 * 2 sets 11 while the rival makes 20, and the save fails. Run 3 sets 21 with no rival, and the
	 * save wins: 3 runs and a stored 21.
	 */
	@Test
	public void lostRacesAreRetriedUntilTheSaveWins() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		newRepository(ec, "OL1").setTaskIDCounter(0);
		ec.saveChanges();
		CountingCommand command = new CountingCommand("OL1", 2);
		// The command gets its own editing context, apart from the one that created the site, so
		// the test mirrors a separate action.
		command.set(EOFactory.actionEditingContext());
		new OptimisticLockingExecutor(3).execute(command);
		assertEquals(3, command.runs);
		assertTrue(command.refreshed);
		assertEquals(21, counter("OL1"));
	}

	@Test
	public void lastLostRaceOrOtherFailureIsThrown() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		newRepository(ec, "OL2").setTaskIDCounter(0);
		ec.saveChanges();
		// With races 3 and 3 attempts, every run loses. The rival's three additions leave 30
		// stored, and the executor throws the locking exception after the third run.
		CountingCommand command = new CountingCommand("OL2", 3);
		command.set(EOFactory.actionEditingContext());
		try
		{
			new OptimisticLockingExecutor(3).execute(command);
			fail();
		}
		catch (EOOptimisticLockingException e)
		{
			assertEquals(3, command.runs);
			assertEquals(30, counter("OL2"));
		}

		final EOEditingContext other = EOFactory.actionEditingContext();
		final int[] runs = new int[1];
		// A bare command whose only effect is a Locale with a 70-character record ID. The test
		// expects its save to fail with an adaptor exception that the command does not claim as a
		// custom locking failure.
		OptimisticLockingCommand tooLong = new OptimisticLockingCommand()
		{
			public void execute()
			{
				runs[0]++;
				Locale locale = new Locale();
				other.insertObject(locale);
				locale.setRecordID("X".repeat(70));
			}

			public void set(EOEditingContext ec)
			{
			}

			public void reset(boolean refreshRefetched)
			{
			}

			public String getErrorMessage(EOGeneralAdaptorException e)
			{
				return null;
			}

			public boolean isCustomOptimisticLockingFailure(EOGeneralAdaptorException e)
			{
				return false;
			}
		};
		try
		{
			// This executor is given the editing context that holds the inserted Locale, so its
			// save carries the failing insert.
			new OptimisticLockingExecutor(other, 3).execute(tooLong);
			fail();
		}
		catch (EOGeneralAdaptorException e)
		{
			// One run only: the executor does not retry this failure and passes it on unchanged.
			assertEquals(1, runs[0]);
		}
	}

	@Test
	public void wrongUseIsRejected()
	{
		try
		{
			// Zero attempts is refused when the executor is built.
			new OptimisticLockingExecutor(0);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
		CountingCommand command = new CountingCommand("x", 0);
		EOEditingContext ec = EOFactory.actionEditingContext();
		command.set(ec);
		try
		{
			// Setting a second editing context on the same command is refused.
			command.set(ec);
			fail();
		}
		catch (IllegalStateException e)
		{
			// expected
		}
	}

	private static void rivalAddsTen(String referenceKey)
	{
		try (Connection connection = IMConnectionPool.getConnection();
			PreparedStatement statement = connection.prepareStatement(
				"UPDATE SITE SET TASKIDCOUNTER = TASKIDCOUNTER + 10, DATEMODIFIED = DATEMODIFIED + 1 WHERE REFERENCEKEY = ?"))
		{
			statement.setString(1, referenceKey);
			statement.executeUpdate();
		}
		catch (Exception e)
		{
			// Wrapped unchecked because execute, the caller, cannot throw SQL errors.
			throw new IllegalStateException(e);
		}
	}

	private static int counter(String referenceKey) throws Exception
	{
		// A new editing context, so the value comes from a fresh fetch and not from the command's
		// changed object.
		EOEditingContext ec = EOFactory.actionEditingContext();
		return ((Site) AbstractEO.fetchWithKeyAndValue(ec, "Site", "referenceKey", referenceKey).objectAtIndex(0)).taskIDCounter().intValue();
	}
}
