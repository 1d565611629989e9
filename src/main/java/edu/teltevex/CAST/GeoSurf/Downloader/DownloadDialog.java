/*
 * A modal dialog that takes a request to download one data layer, checks the layer's estimated
 * size against a configured limit, shows a parameters panel chosen by layer type, and on Submit
 * sends the request to a download servlet. downloadRequested stores the layer and location, adds
 * the panel and shows the dialog; because the dialog is modal, that call blocks until Submit or
 * Cancel hides it. The login from authenticationVerified must arrive before Submit, and it is kept
 * across requests. Both buttons end in cleanUpAndGoAway, which removes the panel and clears the
 * per-request state.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;
import edu.teltevex.CAST.GeoSurf.LayerLister.LayerData;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;
import edu.teltevex.CAST.GeoSurf.event.DownloadEvent;
import edu.teltevex.CAST.GeoSurf.event.DownloadListener;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.NamedLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DownloadDialog extends JDialog implements DownloadListener,
		AuthenticationListener, PreferencesListener {

	/**
	 * Passed on to each parameters panel built in downloadRequested.
	 */
	Preferences preferences;

	/**
	 * Layer and location for the current request: set by downloadRequested, read by Submit and the
	 * size estimate, and cleared by cleanUpAndGoAway.
	 */
	private LayerData layerData = null;

	private LocationEvent locationEvent = null;

	private JButton cancelButton = new JButton();

	private JButton submitButton = new JButton();

	/**
	 * The panel for the current request; it is rebuilt and re-added for each request because
	 * cleanUpAndGoAway removes it.
	 */
	private ParametersPanel parametersPanel = null;

	private VectorParametersPanel vPanel = null;

	private RasterParametersPanel rPanel = null;

	/**
	 * Login and session code from authenticationVerified; it is not cleared between requests, so
	 * one login serves every later download.
	 */
	private AuthenticationEvent authenticationEvent = null;

	private RasterPreferencesPanel rasterPreferencesPanel = new RasterPreferencesPanel();
	private VectorPreferencesPanel vectorPreferencesPanel = new VectorPreferencesPanel();

	/**
	 * Shared layout: the buttons sit in row 1, and each request's panel is placed in row 0 above
	 * them.
	 */
	GridBagLayout gridBag = new GridBagLayout();

	/**
	 * Static, so NativeParametersPanel copies this bundle when it is built; setupStrings swaps in
	 * a fresh bundle.
	 */
	protected static DBResourceBundle downloaderStrings = new DBResourceBundle(
			"STRINGS_DOWNLOADER");

	// Construct the dialog
	public DownloadDialog(JFrame frame, Preferences preferences) {
		// The second argument makes the dialog modal.
		super(frame, true);
		this.setTitle(downloaderStrings.getString("Download Data Layer"));
		this.preferences = preferences;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		this.setResizable(false);
		this.getContentPane().setLayout(gridBag);
		this.setSize(400, 445);

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		Dimension lSize = this.getSize();
		Random r = new Random();
		// Places the dialog at a random point that still keeps it fully on screen. Random.nextInt
		// needs a positive bound, so this relies on the screen being larger than the 400 by 445
		// dialog in both directions.
		int y = (r.nextInt((int) (screenSize.getHeight() - lSize.getHeight())));
		int x = (r.nextInt((int) (screenSize.getWidth() - lSize.getWidth())));
		this.setBounds(x, y, (int) lSize.getWidth(), (int) lSize.getHeight());

		// Closing the window does nothing by itself; the listener below routes it through the
		// Cancel path, so the panel is removed and the request state is cleared just as with
		// Cancel.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// The event is a placeholder, because cancelButton_actionPerformed ignores its
				// argument.
				cancelButton_actionPerformed(new ActionEvent(new Object(),
						1, "stub"));
			}
		});

		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 1;
		gBC.anchor = GridBagConstraints.WEST;
		gridBag.setConstraints(submitButton, gBC);
		submitButton.setActionCommand("submitButton");
		submitButton.setFont(new Font("Dialog", 1, 12));
		submitButton.setText(downloaderStrings.getString("Submit"));
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submitButton_actionPerformed(e);
			}
		});
		// Make this the default button so that the ENTER key will "click" it.
		this.getRootPane().setDefaultButton(submitButton);

		gBC = new GridBagConstraints();
		gBC.gridx = 1;
		gBC.gridy = 1;
		gBC.anchor = GridBagConstraints.EAST;
		gridBag.setConstraints(cancelButton, gBC);
		cancelButton.setActionCommand("cancelButton");
		cancelButton.setFont(new Font("Dialog", 1, 12));
		cancelButton.setText(downloaderStrings.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});

		// Get max of the widths of the buttons
		int bestWidth = ((submitButton.getPreferredSize().getWidth() > cancelButton
				.getPreferredSize().getWidth()) ? ((int) submitButton
				.getPreferredSize().getWidth())
				: ((int) cancelButton.getPreferredSize().getWidth())) + 50;
		submitButton.setPreferredSize(new Dimension(bestWidth, 27));
		cancelButton.setPreferredSize(new Dimension(bestWidth, 27));
		this.getContentPane().add(submitButton);
		this.getContentPane().add(cancelButton);

	}

	// Cancel button action performed
	final void cancelButton_actionPerformed(ActionEvent e) {
		// The job ends here without any request being sent to the server.
		cleanUpAndGoAway();
	}

	// Submit button action performed
	final void submitButton_actionPerformed(ActionEvent e) {
		// Rejects the job when no login has arrived or the user level is 0. The cast expects an
		// Integer under "userLevel". Either branch then falls through to cleanUpAndGoAway, so the
		// dialog closes even after the error message.
		if (authenticationEvent == null
				|| ((Integer) authenticationEvent.get("userLevel")).intValue() == 0) {
			JOptionPane
					.showMessageDialog(
							this,
							downloaderStrings
									.getString("This user account is not allowed to download data."),
							downloaderStrings.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
		} else {
			String geom = null;
			if (locationEvent instanceof PointLocationEvent) {
				// Turn the radius into degrees lat and lon.

				double x = ((PointLocationEvent) locationEvent).getX();
				double y = ((PointLocationEvent) locationEvent).getY();
				double buffer = ((PointLocationEvent) locationEvent)
						.getBuffer();

				// Both offsets scale linearly with the radius. At y = 0 the cosine is 1, and degX
				// equals degY, about 0.0898 for a buffer of 10. At y = 60 the cosine is about 0.5,
				// so degX doubles to about 0.18.
				double degY = .0089831604289462230915441982262646 * buffer;
				double degX = (360 / (Math.cos(y * .0174532778) * 40074.982835663))
						* buffer;

				// Near the poles the cosine approaches 0 and degX grows without bound, so both
				// offsets are capped before the box is formed.
				if (degX > 180)
					degX = 180;
				if (degY > 90)
					degY = 90;

				geom = new String("xmin=" + new Double(x - degX) + "&ymin="
						+ new Double(y - degY) + "&xmax=" + new Double(x + degX)
						+ "&ymax=" + new Double(y + degY));
			} else if (locationEvent instanceof RectangleLocationEvent) {
				geom = new String(
						"xmin="
								+ ((RectangleLocationEvent) locationEvent)
										.getXMin()
								+ "&ymin="
								+ ((RectangleLocationEvent) locationEvent)
										.getYMin()
								+ "&xmax="
								+ ((RectangleLocationEvent) locationEvent)
										.getXMax()
								+ "&ymax="
								+ ((RectangleLocationEvent) locationEvent)
										.getYMax());
			} else if (locationEvent instanceof NamedLocationEvent) {
				try {
					// The named location goes in encoded, so spaces and ampersands in a name
					// cannot break the query.
					geom = new String(
							"clipid="
									+ URLEncoder.encode(((NamedLocationEvent) locationEvent)
											.getLocationName(), "UTF-8"));
				} catch (IOException uee) {
					// UTF-8 is always supported, so this line should not be reached in practice.
					throw new IllegalStateException(uee);
				}
			} else if (locationEvent == null) {
				// With no location chosen, the request covers the full extent defined by Locator.
				geom = new String("xmin=" + Locator.MINLON + "&ymin="
						+ Locator.MINLAT + "&xmax=" + Locator.MAXLON + "&ymax="
						+ Locator.MAXLAT);
			} else {
				System.out
						.println("DownloadDialog:  Hey man, this ain't right "
								+ locationEvent);
			}

			BufferedReader bIn = null;
			try {
				// The panel adds the format and projection parameters, and geom adds the area,
				// either as a bounding box or as clipid. The login and session code are encoded so
				// that their characters cannot break the query.
				String urlString = new String(
						Configuration.getString("DownloadServlet")
								+ "?"
								+ "language="
								+ Locale.getDefault().getLanguage()
								+ "&"
								+ "country="
								+ Locale.getDefault().getCountry()
								+ "&"
								+ "login="
								+ URLEncoder.encode(
										authenticationEvent.getLogin(),
										"UTF-8") + "&" + "sessioncode="
								+ URLEncoder.encode(authenticationEvent
										.getSessionCode(), "UTF-8")
								+ "&" + "type=" + layerData.getType() + "&"
								+ parametersPanel.getURLSubString() + "&"
								+ geom + "&" + "layer="
								+ layerData.getTableName() + "&"
								+ "spatialdataschema="
								+ layerData.getSpatialSchemaName() + "&"
								+ "metadataschema="
								+ layerData.getMetadataSchemaName());

				URL url = new URL(urlString);

				bIn = new BufferedReader(new InputStreamReader(url
						.openStream()));
				String currentLine;
				String serverMessage = new String();

				// Reads the whole response, one line at a time, putting back the newline that
				// readLine drops. The result is shown to the user as the server's message.
				currentLine = bIn.readLine();

				while (currentLine != null) {
					serverMessage = new String(serverMessage + currentLine
							+ "\n");
					currentLine = bIn.readLine();
				}

				bIn.close();

				JOptionPane.showMessageDialog(this, downloaderStrings
						.getString("Message from server:\\n")
						+ serverMessage);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, downloaderStrings
						.getString("Problem submitting job.\\nPlease try again later."),
						downloaderStrings.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
			} finally {
				if (bIn != null) {
					try {
						bIn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		// Runs after success, failure or refusal alike, so each Submit closes the dialog.
		cleanUpAndGoAway();
	}

	public void downloadRequested(DownloadEvent dE) {
		layerData = dE.getLayerData();
		locationEvent = dE.getLocationEvent();

		// Native layers skip the size estimate and go straight to the native panel.
		if (layerData.getType().equalsIgnoreCase("native"))
			parametersPanel = new NativeParametersPanel(preferences);
		else {
			double size = getEstimatedSize();
			// The limit and the estimate are compared in the same units; the message divides both
			// by 1024 to show megabytes. For example, an estimate of 307200 against a limit of
			// 204800 is rejected, and the message shows 300 against 200. If the estimate failed,
			// it is 0.0, which always passes.
			Integer maxSize = new Integer(Configuration
					.getString("MaxDownloadSize"));
			if (size > maxSize.intValue()) {
				JOptionPane
						.showMessageDialog(
								this,
								downloaderStrings
										.getString("Using the current Geographic Filter, the data layer")
										+ "\n"
										+ " \""
										+ layerData.getTitle()
										+ "\"\n"
										+ downloaderStrings
												.getString("will have an estimated processing size of")
										+ " "
										+ new Double(size / 1024).intValue()
										+ " "
										+ downloaderStrings
												.getString("megabytes.")
										+ "\n\n"
										+ downloaderStrings
												.getString("You are limited to")
										+ " "
										+ maxSize.intValue() / 1024
										+ " "
										+ downloaderStrings
												.getString("megabytes per layer.")
										+ "\n\n"
										+ downloaderStrings
												.getString("If you want this layer, you must set a smaller Geographic Filter.")
										+ "\n\n",
								downloaderStrings
										.getString("Layer Too Large Error"),
								JOptionPane.ERROR_MESSAGE);
				// Returns without creating a panel or showing the dialog. layerData and
				// locationEvent stay set until the next request replaces them.
				return;
			}

			// Vector, point, line and polygon, in any case, get the vector panel; any other type
			// gets the raster panel, which is given that type.
			if (layerData.getType().equalsIgnoreCase("vector")
					|| layerData.getType().equalsIgnoreCase("point")
					|| layerData.getType().equalsIgnoreCase("line")
					|| layerData.getType().equalsIgnoreCase("polygon"))
				parametersPanel = new VectorParametersPanel(preferences);
			else
				parametersPanel = new RasterParametersPanel(preferences,
						layerData.getType());
		}

		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.gridwidth = 2;
		gBC.anchor = GridBagConstraints.CENTER;
		gBC.insets = new Insets(0, 0, 20, 0);
		gridBag.setConstraints(parametersPanel, gBC);

		this.getContentPane().add(parametersPanel);
		// The dialog is modal, so this call blocks until Submit, Cancel or closing the window
		// hides it.
		this.setVisible(true);
	}

	public void authenticationVerified(AuthenticationEvent aE) {
		authenticationEvent = aE;
	}

	/**
	 * Must run before the next downloadRequested, because a panel left in place would share row 0
	 * with the new one. It expects parametersPanel to be set, as it is whenever the dialog is
	 * showing.
	 */
	private void cleanUpAndGoAway() {
		this.setVisible(false);
		this.getContentPane().remove(parametersPanel);
		parametersPanel = null;
		layerData = null;
		locationEvent = null;
	}

	private double getEstimatedSize() {
		// Stays 0.0 when any step below fails, so a failed estimate never blocks a download.
		double sizeEst = 0.0d;

		URL url = null;
		InputStream in = null;
		ObjectInputStream result = null;
		try {
			String urlString = new String(Configuration
					.getString("AnalysisServlet")
					+ "?task=fileSizeEstimation"
					+ "&smmsMetadataSchema="
					+ URLEncoder.encode(layerData.getMetadataSchemaName(),
							"UTF-8")
					+ "&spatialDataSchema="
					+ URLEncoder.encode(layerData.getSpatialSchemaName(),
							"UTF-8")
					+ "&layerName="
					+ URLEncoder
							.encode(layerData.getTableName(), "UTF-8"));

			// Gives the area as one of four cases, mirroring the location kinds used in Submit;
			// with no location, the whole layer is estimated.
			if (locationEvent == null) {
				urlString = new String(urlString + "&case=noFence");
			} else if (locationEvent instanceof PointLocationEvent) {
				urlString = new String(urlString
						+ "&case=pointRadius"
						+ "&xCoord="
						+ ((PointLocationEvent) locationEvent).getX()
						+ "&yCoord="
						+ ((PointLocationEvent) locationEvent).getY()
						+ "&radius="
						+ ((PointLocationEvent) locationEvent).getBuffer());
			} else if (locationEvent instanceof RectangleLocationEvent) {
				urlString = new String(urlString
						+ "&case=coordinateBox"
						+ "&xMin="
						+ ((RectangleLocationEvent) locationEvent).getXMin()
						+ "&yMin="
						+ ((RectangleLocationEvent) locationEvent).getYMin()
						+ "&xMax="
						+ ((RectangleLocationEvent) locationEvent).getXMax()
						+ "&yMax="
						+ ((RectangleLocationEvent) locationEvent).getYMax());
			} else if (locationEvent instanceof NamedLocationEvent) {
				urlString = new String(urlString
						+ "&case=namedPolygon"
						+ "&geometryIdentifier="
						+ URLEncoder.encode(
								((NamedLocationEvent) locationEvent)
										.getLocationName(), "UTF-8"));
			} else {
				System.out.println("DownloadDialog, SizeChecker:  "
						+ "Hey man, this ain't right " + locationEvent);
			}
			url = new URL(urlString);

			URLConnection uConn = url.openConnection();

			// Turns off caches, so each estimate is fetched fresh for the current area.
			uConn.setUseCaches(false);

			in = uConn.getInputStream();

			// Only java.lang.String is allowed in the stream; any other class or proxy ends the
			// read with InvalidClassException, which falls to the catch and leaves the estimate at
			// 0.0.
			result = new ObjectInputStream(in) {
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!String.class.getName().equals(desc.getName()))
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in size estimate");
					return super.resolveClass(desc);
				}

				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException(
							"Unexpected proxy class in size estimate");
				}
			};

			// The servlet sends the size estimate as a String object.
			String size = (String) result.readObject();

			result.close();
			// The string must hold a number; text that is not a number throws
			// NumberFormatException, which also leaves 0.0.
			sizeEst = Double.parseDouble(size);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (result != null)
				try {
					result.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (in != null)
				try {
					in.close();
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}

		}

		return sizeEst;
	}

	/**
	 * These two panels are created once with the dialog and kept for its whole life, unlike the
	 * per-request parameters panels.
	 */
	public PreferencesPanel getRasterPreferencesPanel() {
		return rasterPreferencesPanel;
	}

	public PreferencesPanel getVectorPreferencesPanel() {
		return vectorPreferencesPanel;
	}

	public void setupStrings() {
		// Reloads the bundle from scratch and resets every visible label. A NativeParametersPanel
		// built earlier keeps the bundle it copied.
		downloaderStrings = new DBResourceBundle("STRINGS_DOWNLOADER");
		setTitle(downloaderStrings.getString("Download Data Layer"));
		submitButton.setText(downloaderStrings.getString("Submit"));
		cancelButton.setText(downloaderStrings.getString("Cancel"));
		if (vPanel != null)
			vPanel.setupStrings();
		if (rPanel != null)
			rPanel.setupStrings();
		if (vectorPreferencesPanel != null)
			vectorPreferencesPanel.setupStrings();
		if (rasterPreferencesPanel != null)
			rasterPreferencesPanel.setupStrings();
	}

	/**
	 * Any change in preferences reloads all the strings, whatever the change was.
	 */
	public void preferencesChanged(PreferencesEvent event) {
		setupStrings();
	}
}
