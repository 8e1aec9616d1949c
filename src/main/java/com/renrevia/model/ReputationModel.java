/*
 * Orders reputation model records by level number, smallest first, using a comparator that returns
 * -1, 0 or 1.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;

import org.apache.log4j.Logger;

public class ReputationModel extends _ReputationModel
{
	public static Logger logger = Logger.getLogger(ReputationModel.class);

	@Override
    public void prepareForDeletion() throws CVException 
	{
	}

	/**
	 * Returns a new sorted array. If sorting throws, for example on a null level number, the error
	 * is logged and the input array is returned unchanged.
	 */
	public static NSArray sortRecords (NSArray in)
	{
		NSArray ret = in;
		try
		{
			ret = in.sortedArrayUsingComparator(new repCompare());
		}
		catch (Exception e)
		{
			logger.error(e,e);
		}
		return ret;
	}

	public static class repCompare extends NSComparator
	{
		public int compare(Object first, Object second) throws NSComparator.ComparisonException
		{
			int ret = 0;
			ReputationModel firstModel = (ReputationModel)first;
			ReputationModel secondModel = (ReputationModel)second;
			// Compares int values, so equal numbers held in different Number objects still tie.
			if (firstModel.levelNumber().intValue() < secondModel.levelNumber().intValue())
			{
				ret = -1;
			}
			else if (firstModel.levelNumber().intValue() == secondModel.levelNumber().intValue())
			{
				ret = 0;
			}
			else
			{
				ret = 1;
			}
			return ret;
		}
	}
}
