package com.renrevia.model;

public class BatchModify extends _BatchModify
{

	/**
	 * I don't expect anything to be done here...
	 */
	@Override
	public void prepareForDeletion()
	{
	}

	/**
	 * Translate what the db has to String.
	 * 
	 * @return The String representation of the action taken.
	 */
	public String getAction()
	{
		// Maps the codes D, A, C and S to words; any other code, and null, comes back unchanged.
		String ret = actionTaken();

		if (ret != null)
		{
			if (ret.equals("D"))
				ret = "Deactivated";
			else if (ret.equals("A"))
				ret = "Activated";
			else if (ret.equals("C"))
				ret = "Created";
			else if (ret.equals("S"))
				ret = "Scheduled";
		}
		return ret;
	}

}
