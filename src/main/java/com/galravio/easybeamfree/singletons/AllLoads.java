/*
 * Keeps the ordered list of Load objects for a beam, with lookups, removals and counts. Loads
 * whose type is "reaction" are supports, and every other type counts as an applied load. Beam
 * reads the list through getLoadList when it solves shear, moment and deflection. The object can
 * travel through a Parcel: mData is written first and then the typed list, in the same order the
 * private constructor reads them back.
 */
package com.galravio.easybeamfree.singletons;

import android.os.Parcel;
import android.os.Parcelable;

import com.galravio.easybeamfree.Load;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class AllLoads implements Parcelable
{
	/**
	 * getLoadList and setLoadList pass this list by reference, so callers share it with the
	 * holder.
	 */
	private ArrayList<Load> loadList;

	// Parcelable stuff
	private int mData;

	public AllLoads()
	{
		loadList = new ArrayList<>();
	}

	/**
	 * Updates only loads whose type is "reaction" and leaves every other load as it was.
	 */
	public void setReactionsHasAnswers(boolean answerBool)
	{
		Iterator<Load> itr = loadList.iterator();

		while (itr.hasNext())
		{
			Load currentObject = itr.next();
			if (currentObject.getType().equals("reaction"))
			{
				currentObject.setReactionHasAnswer(answerBool);
			}
		}
	}

	public void setLoadList(ArrayList<Load> loadList)
	{
		this.loadList = loadList;
	}

	public int getLoadListLength()
	{
		return loadList.size();
	}

	public Load getLastLoad()
	{
		// Throws on an empty list, since index -1 is out of range.
		return loadList.get(loadList.size() - 1);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public ArrayList<Load> getLoadList()
	{
		return loadList;
	}

	public void addLoad(Load load)
	{
		loadList.add(load);
	}

	public void removeLoad(int loadPosition)
	{
		loadList.remove(loadPosition);
	}

	public void removeLoad(UUID loadId)
	{
		// Only the first Load whose id matches is removed. The break ends the loop before the
		// iterator can be used on the changed list. An unknown id leaves the list as it was.
		int position = 0;
		Iterator<Load> itr = loadList.iterator();

		while (itr.hasNext())
		{
			Load currentObject = itr.next();
			if (currentObject.hasId(loadId))
			{
				loadList.remove(position);
				break;
			}
			position++;
		}
	}

	public int getNumberOfReactions()
	{
		int reactionCount = 0;
		Iterator<Load> itr = loadList.iterator();

		while (itr.hasNext())
		{
			Load currentObject = itr.next();
			if (currentObject.getType().equals("reaction"))
			{
				reactionCount++;
			}
		}
		return reactionCount;
	}

	public Load getLoad(int loadPosition)
	{
		return loadList.get(loadPosition);
	}

	public Load getLoad(UUID loadId)
	{
		Iterator<Load> itr = loadList.iterator();
		while (itr.hasNext())
		{
			Load currentObject = itr.next();
			if (currentObject.hasId(loadId))
			{
				return currentObject;
			}
		}
		// null when no Load has the given id.
		return null;
	}

	public int getNumberOfAppliedLoads()
	{
		int appliedLoadsCount = 0;
		Iterator<Load> itr = loadList.iterator();
		while (itr.hasNext())
		{
			Load currentQ = itr.next();
			// This is the complement of getNumberOfReactions, so the two counts always add up to
			// the list size.
			if (!currentQ.getType().equals("reaction"))
			{
				appliedLoadsCount++;
			}
		}
		return appliedLoadsCount;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(mData);
		out.writeTypedList(loadList);
	}

	public static final Parcelable.Creator<AllLoads> CREATOR
			= new Parcelable.Creator<AllLoads>()
	{
		public AllLoads createFromParcel(Parcel in)
		{
			return new AllLoads(in);
		}

		public AllLoads[] newArray(int size)
		{
			return new AllLoads[size];
		}
	};

	private AllLoads(Parcel in)
	{
		// Must read in the same order that writeToParcel writes: the int first, then the list.
		mData = in.readInt();
		loadList = in.createTypedArrayList(Load.CREATOR);
	}
}
