/*
 * Sets up a Matlab mean profile filter from three text fields (along-stripe size, across-stripe
 * size, angle) and turns them into an amMeanProfileFilter command. The same fields feed the buffer
 * sizes, the command string and the saved parameter map, and the keys written by getParameters are
 * the ones setParameters reads back.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class OperationMEAN_PROFILE extends MatlabOperation
{

	/**
	 * These defaults are lost when the constructor swaps each field's document, which is why the
	 * constructor sets them again.
	 */
	JTextField alongStripeFilterSizeTextField = new JTextField("9");
	JTextField acrossStripeFilterSizeTextField = new JTextField("3");
	JTextField angleTextField = new JTextField("0");

	public OperationMEAN_PROFILE()
	{
		super("Mean Profile Filter", true);

		setUserModifiableComponents(
				alongStripeFilterSizeTextField,
				acrossStripeFilterSizeTextField,
				angleTextField);

		// setDocument installs a new, empty document that accepts only digits, minus sign and dot,
		// which drops the text already in the field, so each default is written again right after.
		alongStripeFilterSizeTextField.setDocument(new JTextFieldFilter("-0123456789."));
		alongStripeFilterSizeTextField.setText("9");
		acrossStripeFilterSizeTextField.setDocument(new JTextFieldFilter("-0123456789."));
		acrossStripeFilterSizeTextField.setText("3");
		angleTextField.setDocument(new JTextFieldFilter("-0123456789."));
		angleTextField.setText("0");

		// Starting value for both buffer sizes until getBufferSizeX or getBufferSizeY recomputes
		// them from the fields.
		bufferSizeX = bufferSizeY = 21;

		Box alongStripeBox = createTextField("Along Stripe Size", alongStripeFilterSizeTextField, "");
		Box acrossStripeBox = createTextField("Across Stripe Size", acrossStripeFilterSizeTextField, "");
		Box angleBox = createTextField("Angle", angleTextField, "");

		parametersPanel.add(alongStripeBox);
		parametersPanel.add(acrossStripeBox);
		parametersPanel.add(angleBox);
	}

	@Override
	public int getBufferSizeX(SurveyTile st)
	{
		// Each size falls back to 21 when its text is empty or will not parse, and the int cast
		// truncates fractions, so 9.7 becomes 9.
		int asfs = 21;
		int afs = 21;

		try
		{
			asfs = (int) Double.parseDouble(alongStripeFilterSizeTextField.getText().trim());
		} catch (Exception e)
		{
			asfs = 21;
		}

		try
		{
			afs = (int) Double.parseDouble(acrossStripeFilterSizeTextField.getText().trim());
		} catch (Exception e)
		{
			afs = 21;
		}

		// The buffer is the truncated diagonal of the along by across rectangle: the defaults 9
		// and 3 give sqrt(90) = 9.49, so 9, while two fallbacks of 21 give sqrt(882) = 29.7, so
		// 29.
		bufferSizeX = (int) Math.sqrt(asfs * asfs + afs * afs);

		return bufferSizeX;
	}

	@Override
	public int getBufferSizeY(SurveyTile st)
	{
		int asfs = 21;
		int afs = 21;

		try
		{
			asfs = (int) Double.parseDouble(alongStripeFilterSizeTextField.getText().trim());
		} catch (Exception e)
		{
			asfs = 21;
		}

		try
		{
			afs = (int) Double.parseDouble(acrossStripeFilterSizeTextField.getText().trim());
		} catch (Exception e)
		{
			afs = 21;
		}

		// Same calculation as getBufferSizeX, so for the same field text both buffer sizes come
		// out equal.
		bufferSizeY = (int) Math.sqrt(asfs * asfs + afs * afs);

		return bufferSizeY;
	}

	@Override
	public String getCommand(String destination,
			String source,
			SurveyTile st)
	{

		String asfs = getIntString(alongStripeFilterSizeTextField.getText());
		String afs = getIntString(acrossStripeFilterSizeTextField.getText());
		String ang = getFloatString(angleTextField.getText());

		// The arguments are comma-separated in along, across, angle order.
		String paraString = asfs + "," + afs + "," + ang;

		String operation = "amMeanProfileFilter";
		int numberOfBands = st.getNumberOfBands();

		String commandString = catCommand(operation, source, destination, numberOfBands, paraString);

		return commandString;
	}

	@Override
	public void setParameters(HashMap<String, String> parameters)
	{
		// The keys must match those written by getParameters, and the values are the raw field
		// text.
		alongStripeFilterSizeTextField.setText(parameters.get("alongStripe"));
		acrossStripeFilterSizeTextField.setText(parameters.get("acrossStripe"));
		angleTextField.setText(parameters.get("angle"));
	}

	@Override
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("alongStripe", alongStripeFilterSizeTextField.getText());
		parameters.put("acrossStripe", acrossStripeFilterSizeTextField.getText());
		parameters.put("angle", angleTextField.getText());

		return parameters;
	}
}
