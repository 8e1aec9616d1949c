/*
 * Holds what a task search form has set, with no checks or defaults of its own: every flag starts
 * false and the assigned user starts null until a setter changes them.
 */
package com.renrevia.model.delegate;

import com.renrevia.model.UserInformation;

/**
 * Task search criteria, as a search form fills them. Task.getTasksFromSearch turns them into the
 * status, priority, assigned-user and task-type qualifiers.
 */
public class TaskSearchWrapper
{
	private boolean open;
	/**
	 * The three priority flags are independent of each other, so any mix of them, including none
	 * or all three, can be stored.
	 */
	private boolean priorityHigh;
	private boolean priorityMedium;
	private boolean priorityLow;
	private UserInformation assignedUser;
	/**
	 * This flag, unassigned and assignedUser can all be set at once, and nothing in this class
	 * settles which of them wins.
	 */
	private boolean allAssignedUsers;
	private boolean unassigned;
	/**
	 * Translation and workflow are two separate flags that can both be true or both false.
	 */
	private boolean translation;
	private boolean workflow;

	public boolean getOpen()
	{
		return open;
	}

	public void setOpen(boolean open)
	{
		this.open = open;
	}

	public boolean isPriorityHigh()
	{
		return priorityHigh;
	}

	public void setPriorityHigh(boolean priorityHigh)
	{
		this.priorityHigh = priorityHigh;
	}

	public boolean isPriorityMedium()
	{
		return priorityMedium;
	}

	public void setPriorityMedium(boolean priorityMedium)
	{
		this.priorityMedium = priorityMedium;
	}

	public boolean isPriorityLow()
	{
		return priorityLow;
	}

	public void setPriorityLow(boolean priorityLow)
	{
		this.priorityLow = priorityLow;
	}

	/**
	 * The user the tasks must be assigned to, or null for no such criterion.
	 */
	public UserInformation getAssignedUser()
	{
		return assignedUser;
	}

	public void setAssignedUser(UserInformation assignedUser)
	{
		this.assignedUser = assignedUser;
	}

	public boolean getAllAssignedUsers()
	{
		return allAssignedUsers;
	}

	public void setAllAssignedUsers(boolean allAssignedUsers)
	{
		this.allAssignedUsers = allAssignedUsers;
	}

	public boolean getUnassigned()
	{
		return unassigned;
	}

	public void setUnassigned(boolean unassigned)
	{
		this.unassigned = unassigned;
	}

	public boolean getTranslation()
	{
		return translation;
	}

	public void setTranslation(boolean translation)
	{
		this.translation = translation;
	}

	public boolean getWorkflow()
	{
		return workflow;
	}

	public void setWorkflow(boolean workflow)
	{
		this.workflow = workflow;
	}
}
