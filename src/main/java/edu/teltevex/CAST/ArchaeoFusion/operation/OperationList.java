package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.util.Vector;

/**
 * Ordered list of operations for one survey; position matters because several lookups walk
 * backwards from an operation to find the one feeding it.
 */
public class OperationList extends Vector<Operation>
{

	// Operation in the list that defines which operation will be displayed in
	// the orthorectified view
	Operation operationOutputToView;

	// Remove a given survey tile from all operations in the list
	public void removeSurveyTile(SurveyTile st)
	{
		// Iterate through all operations in this list
		for (Operation o : this)
		{
			// Remove the input survey tile from this operation
			o.removeOperatedTile(st);
		}
	}

	// Adds an operation to the list and opens the operation panel
	public void addOperation(Operation o)
	{
		// Add the operation to this list
		add(o);

		// Flag the current project as having unsaved changes
		Project.altered();

		// Update the operationPanel
		UniversalMessenger.post("operationListChanged");

		// Open the just added operation's operation panel
		o.getOperationPanel().open();
	}

	// Remove a given operation from the list
	public void removeOperation(Operation o)
	{
		// Mark the current location in the operation list
		int i = indexOf(o);

		// Remove the input operation
		remove(o);

		// Flag the current project as having unsaved changes
		Project.altered();

		// Make sure that other operations that may need to be updated are
		// marked as modified
		if (size() != i) get(i).setModified(true);
		else if (size() != 0) get(i - 1).setModified(true);

		// Update the operationPanel
		UniversalMessenger.post("operationListChanged");
	}

	// Move a given operation up the list
	public void moveOperationUp(Operation o)
	{
		// Iterate through all of the operations in the list
		for (int i = 0; i < size(); i++)
		{
			// Compare ecah operation in the list with the input operation
			if (get(i).equals(o))
			{
				// Verify that it is not the first item in the list
				if (i != 0)
				{
					// Swap the operation with the item above it in the list
					Operation temp = get(i - 1);
					set(i - 1, get(i));
					set(i, temp);
				}
				// Stop at the first match so a duplicate entry further down is not also swapped;
				// the first entry is left in place but the change is still flagged and posted.
				break;
			}
		}

		// Flag the current project as having unsaved changes
		Project.altered();

		// Update the operationPanel
		UniversalMessenger.post("operationListChanged");
	}

	// Move a given operation down the list
	public void moveOperationDown(Operation o)
	{
		// Iterate through all of the operations in the list
		for (int i = 0; i < size(); i++)
		{
			// Compare ecah operation in the list with the input operation
			if (get(i).equals(o))
			{
				// Verify that it is not the last operation in the list
				if (i != size() - 1)
				{
					// Swap the operation with the item below it in the list
					Operation temp = get(i + 1);
					set(i + 1, get(i));
					set(i, temp);
				}
				// Stop at the first match; the last entry is left in place but the project is
				// still flagged as altered and the change still posted.
				break;
			}
		}

		// Flag the current project as having unsaved changes
		Project.altered();

		// Update the operationPanel
		UniversalMessenger.post("operationListChanged");
	}

	// Returns the last activated operation
	public Operation getLastActiveOperation()
	{
		// Iterate through the operations in the list backwards
		for (int i = size() - 1; i >= 0; i--)
		{
			// Scanning from the end means the highest-indexed active operation wins; returns null
			// when none is active or the list is empty.
			Operation o = get(i);

			// Return the first activated operation
			if (o.isActive()) return o;
		}
		return null;
	}

	// Return the index of the last active Operation
	public int getLastActiveOperationIndex()
	{
		// Iterate through the operations in the list backwards
		for (int i = size() - 1; i >= 0; i--)
		{
			Operation o = get(i);

			// Return the index of the first activatd operation
			if (o.isActive()) return i;
		}
		// -1 signals that no operation is active, including on an empty list.
		return -1;
	}

	// Returns the last opened operation
	public Operation getLastOpenOperation()
	{
		// Iterate through the operations in the list backwards
		for (int i = size() - 1; i >= 0; i--)
		{
			Operation o = get(i);

			// Return the first opened operation
			if (o.isOpen()) return o;
		}
		return null;
	}

	// Return the index of the last opened Operation
	public int getLastOpenOperationIndex()
	{
		// Iterate through the operations in the list backwards
		for (int i = size() - 1; i >= 0; i--)
		{
			Operation o = get(i);

			// Return the index of the first opened operation
			if (o.isOpen()) return i;
		}
		return -1;
	}

	// Find the previous active operation for the input operation
	public Operation getPreviousActiveOperation(Operation op)
	{
		// getIndex returns -1 for an operation not in the list, so the loop starts at -2 and never
		// runs, giving null.
		for (int i = getIndex(op) - 1; i >= 0; i--)
		{
			// Look for the first activated operation
			Operation f = get(i);
			if (f.isActive())
			{
				// Return the found operation
				return f;
			}
		}

		// No operations found so return null
		return null;
	}

	// Find the previous active operation for the input operation
	public int getPreviousActiveOperationIndex(Operation op)
	{
		// An unknown operation yields -1 here without scanning, the same result as having no
		// active predecessor.
		for (int i = getIndex(op) - 1; i >= 0; i--)
		{
			// Look for the first activated operation
			Operation f = get(i);
			if (f.isActive())
			{
				// Return the previous found operation
				return i;
			}
		}

		// No operations found so return -1
		return -1;
	}

	// Find the previous active operation for the input operation
	public int getPreviousActiveOperationIndex(int i)
	{
		// Check if the input index is out of range
		//
		// Indicate that no previous opeartion was found
		if (i < 0) return -1;

		// The input index is out of range
		else if (i >= size())
		{
			// Return the last active operation index
			return getLastActiveOperationIndex();
		}

		// Reuses i as the loop counter, starting one below the input so the operation at i itself
		// is never returned.
		for (i = i - 1; i >= 0; i--)
		{
			// Find the previous operation
			Operation f = get(i);

			// Check if the operation is activated
			if (f.isActive())
			{
				// Return the index of the previous operation
				return i;
			}
		}

		// No operations found so return -1
		return -1;
	}

	// Returns the index of the input operation
	public int getIndex(Operation f)
	{
		// Matches by identity, unlike indexOf and remove, which use equals, so an equal but
		// distinct object is not found here.
		for (int i = 0; i < size(); i++)
		{
			// Compare each operation in the list
			if (f == get(i))
			{
				// Return the index of the operation
				return i;
			}
		}
		// -1 when the operation is not in the list; callers subtract 1 from this and so scan
		// nothing.
		return -1;
	}

	// Sets which operation will be shown in the orthorectified view
	public void setOperationOutputToView(Operation op)
	{
		operationOutputToView = op;
	}

	// Returns the index of which operation should be output to the
	// orthorectified view
	public int getOperationOutputToViewIndex()
	{
		for (int i = 0; i < size(); i++)
		{
			// Identity comparison; a null or removed target falls through to the default below.
			if (get(i) == operationOutputToView) return i;
		}

		// If no results are found then the output to view is defaulted to
		// the very last opeation in the list
		return size() - 1;
	}

	// Formats the operations into a single string for printing to the console
	@Override
	public String toString()
	{
		// Builds by repeated concatenation, one line per operation each ending in a newline; an
		// empty list gives an empty string.
		String o = new String();
		for (Operation f : this)
		{
			o += f + "\n";
		}
		return o;
	}

	// Appends an operation list to this list
	public void appendOperations(OperationList opList)
	{
		for (Operation o : opList)
		{
			// Each appended operation goes through addOperation, so every one flags the project,
			// posts a change and opens its panel in turn.
			addOperation(o);
		}
	}
}
