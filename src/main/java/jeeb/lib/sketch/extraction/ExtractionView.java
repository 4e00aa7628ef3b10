package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Filename;
import jeeb.lib.util.IconLoader;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Settings;
import jeeb.lib.util.Translator;
import jeeb.lib.util.serial.Reader;
import jeeb.lib.util.serial.Writer;
import jeeb.lib.util.serial.XStreamReader;
import jeeb.lib.util.serial.XStreamWriter;

/**
 * This abstract class should be extended to create various ExtractionView. The
 * type of ExtractionView to be created depends on the type of system in which
 * it is used, so several different extraction classes can be created. This
 * abstract class gives to an extraction view the following characteristics :
 * <ul>
 * <li>A load / save template button</li>
 * <li>An input model button</li>
 * <li>An output type button</li>
 * </ul>
 * <p>
 * The view is a <code>JPanel</code> containing a top panel with these
 * buttons and the extraction table.
 * </p>
 * 
 */
public abstract class ExtractionView extends JPanel implements
		SketchController, ActionListener {

	/**
	 * The tree model associated to this ExtractionView
	 */
	protected SketchModel sketchModel;

	/**
	 * The JCombobox of the input.
	 */
	protected JComboBox inputComboBox;
	protected JButton inputButton;

	/**
	 * The <code>TableExtractionView</code> for this ExtractionView
	 */
	protected TableExtractionView table;

	/**
	 * The JCombobox containing all the possible output for the results.
	 */
	protected JComboBox outputComboBox;
	protected JButton outputButton;

	/**
	 * The name of this ExtractionView.
	 */
	protected String name;

	protected JButton saveButton, loadButton;

	protected JTabbedPane parentPane;

	protected DefaultComboBoxModel inputComboModel;
	protected DefaultComboBoxModel outputComboModel;

	protected ExtractionContext extractionContext;

	protected static final String OUTPUT_FILE = Translator
			.swap("ExtractionView.outputFile");

	/**
	 * The classes a template of the Java serialization format may hold, as
	 * XStreamReader accepts for the other format: the jeeb classes (the
	 * functions), the table filters' classes (the editor contents) and the
	 * standard types; any other class in the file is rejected.
	 */
	private static final ObjectInputFilter TEMPLATE_FILTER = ObjectInputFilter.Config
			.createFilter("jeeb.**;net.coderazzi.filters.**;java.lang.*;java.util.*;!*");

	/**
	 * Creates an empty extraction view.
	 * 
	 * @param tree
	 *            the model
	 * @param name
	 *            of the ExtractionView
	 * @param parentPane
	 *            the tabbed pane holding this ExtractionView
	 * @param extractionContext
	 *            the context of this extraction
	 */
	public ExtractionView(SketchModel tree, String name,
			JTabbedPane parentPane, ExtractionContext extractionContext) {
		this.name = name;
		this.sketchModel = tree;
		this.parentPane = parentPane;
		this.extractionContext = extractionContext;

		createUI();
	}

	/**
	 * Returns the class defining the behaviour of this extraction view.
	 * @return
	 */
	public ExtractionContext getExtractionContext() {
		return extractionContext;
	}

	public void actionPerformed(ActionEvent evt) {

		if (evt.getSource().equals(inputButton)) {

			loadButton.setEnabled(true);
			saveButton.setEnabled(true);

		} else if (evt.getSource().equals(outputButton)) {
			// If the output is a file, export data
			if (outputComboBox.getSelectedItem().equals(OUTPUT_FILE))
				exportData();

		} else if (evt.getSource().equals(saveButton)) {
			saveExtraction();

		} else if (evt.getSource().equals(loadButton)) {
			loadExtraction();
		}
	}

	/**
	 * Creates the UI of this extraction view.
	 */
	protected void createUI() {

		this.setLayout(new BorderLayout());

		LinePanel l1 = new LinePanel();

		this.inputComboModel = new DefaultComboBoxModel();
		this.inputComboBox = new JComboBox(inputComboModel);
		l1.add(inputComboBox);

		this.inputButton = new JButton(Translator.swap("ExtractionView.input"));
		inputButton.addActionListener(this);

		l1.add(inputButton);

		this.outputComboModel = new DefaultComboBoxModel();
		outputComboBox = new JComboBox(outputComboModel);
		l1.add(outputComboBox);

		this.outputButton = new JButton(
				Translator.swap("ExtractionView.output"));
		outputButton.addActionListener(this);
		l1.add(outputButton);

		saveButton = new JButton(
				Translator.swap("ExtractionView.saveTemplate"));
		saveButton.setIcon(IconLoader.getIcon("save_16.png"));
		saveButton.addActionListener(this);
		saveButton.setEnabled(false);
		l1.add(saveButton);

		loadButton = new JButton(
				Translator.swap("ExtractionView.loadTemplate"));
		loadButton.setIcon(IconLoader.getIcon("open_16.png"));
		loadButton.addActionListener(this);
		loadButton.setEnabled(false);
		l1.add(loadButton);

		
		l1.addStrut0();

		this.add(l1, BorderLayout.NORTH);

		this.table = new TableExtractionView(sketchModel, name, extractionContext);
		this.add(table, BorderLayout.CENTER);

		initComboBoxes();
	}

	abstract protected void initComboBoxes();

	private void saveExtraction() {

		String filename = "";
		JFileChooser chooser = null;
		String defaultPath = Settings.getProperty(
				"jeeb.sketch.extraction.path", "");
		try {
			chooser = new JFileChooser(defaultPath);
		} catch (Exception e) {
			Log.println(Log.ERROR, "ExtractionView.exportData ()",
					"Exception while opening JFileChooser", e);
			return;
		}

		int returnVal = chooser.showSaveDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		filename = chooser.getSelectedFile().toString();
		if (filename.contains(".")) {
			filename = Filename
					.replaceFileNameExtension(filename, "xtr");
		} else
			filename = filename.concat(".xtr");

		File fFile = new File(filename);

		if (fFile.exists())
			// Confirm
			{
				int response = JOptionPane.showConfirmDialog(
						null,
						Translator.swap("Shared.fileExistsPleaseConfirmOverwrite"),
						Translator.swap("Shared.AlreadyExist"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (response != JOptionPane.OK_OPTION) // cancelled or closed
					return;
			}
		try {

			Settings.setProperty("jeeb.sketch.extraction.path", filename);

			Writer w = new XStreamWriter();
			ArrayList<Object> data = new ArrayList<Object>();
			data.add(table.getFilterTableModel().getColumnFunctions());
			data.add(table.getFilterTableModel().getColumnFilterContents());

			w.write(filename, data, "");

			parentPane.setTitleAt(parentPane.getSelectedIndex(),
					fFile.getName());

		} catch (IOException e) {
			Log.println(Log.ERROR, "ExtractionView.exportData ()", "Exception",
					e);
			MessageDialog.print(this,
					Translator.swap("ExtractionView.CannotExportData"), e, new Icon[0]);
			e.printStackTrace();
		}

	}

	
	@SuppressWarnings("unchecked")
	private void loadExtraction() {

		String filename = "";
		JFileChooser chooser = null;
		String defaultPath = Settings.getProperty(
				"jeeb.sketch.extraction.path", "");
		try {
			chooser = new JFileChooser(defaultPath);
		} catch (Exception e) {
			Log.println(Log.ERROR, "ExtractionView.importData ()",
					"Exception while opening JFileChooser", e);
			return;
		}

		// -- Affiche la demande d'ouverture
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			filename = chooser.getSelectedFile().toString();
			Settings.setProperty("jeeb.sketch.extraction.path", filename);
			try (FileReader input = new FileReader(chooser.getSelectedFile());
					BufferedReader bufRead = new BufferedReader(input)) {

				String firstLine = bufRead.readLine();

				if (firstLine.contains("ObjectContainer")) // XStream format
				{
					Reader r = new XStreamReader(filename);
					ArrayList<Object> data = (ArrayList<Object>) r.readObject();
					HashMap<String, Function> tbm = (HashMap<String, Function>) data
							.get(0); // table to be set
					Object[] filterContent = (Object[]) data.get(1);
					table.getFilterTableModel().setColumnFilterContents(
							filterContent);
					table.getFilterTableModel().setColumnFunctions(tbm);

				} else // Java serialization format
				try (ObjectInputStream in = new ObjectInputStream(
						new FileInputStream(chooser.getSelectedFile()))) {
					in.setObjectInputFilter(TEMPLATE_FILTER);
					HashMap<String, Function> tbm = (HashMap<String, Function>) in
							.readObject();
					Object[] filterContent = (Object[]) in.readObject();
					table.getFilterTableModel().setColumnFilterContents(
							filterContent);
					table.getFilterTableModel().setColumnFunctions(tbm);
				}
				parentPane.setTitleAt(parentPane.getSelectedIndex(), chooser
						.getSelectedFile().getName());
			} catch (FileNotFoundException e) {
				Log.println(Log.ERROR, "ExtractionView.loadExtraction ()",
						"Exception", e);
				MessageDialog.print(this,
						Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				e.printStackTrace();
			} catch (IOException e) {
				Log.println(Log.ERROR, "ExtractionView.loadExtraction ()",
						"Exception", e);
				MessageDialog.print(this,
						Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.println(Log.ERROR, "ExtractionView.loadExtraction ()",
						"Exception", e);
				MessageDialog.print(this,
						Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				e.printStackTrace();
			} catch (Exception e) {
				Log.println(Log.ERROR, "ExtractionView.loadExtraction ()",
						"Exception", e);
				MessageDialog.print(this,
						Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				e.printStackTrace();
			}
		}

	}

	private void exportData() {
		String filename = "";
		JFileChooser chooser = null;
		String defaultPath = Settings.getProperty(
				"jeeb.sketch.extraction.path", "");
		try {
			chooser = new JFileChooser(defaultPath);
		} catch (Exception e) {
			Log.println(Log.ERROR, "ExtractionView.exportData ()",
					"Exception while opening JFileChooser", e);
			return;
		}

		int returnVal = chooser.showSaveDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		filename = chooser.getSelectedFile().toString();

		Settings.setProperty("jeeb.sketch.extraction.path", filename);

		File fFile = chooser.getSelectedFile();

		if (fFile.exists())
			// Confirm
			{
				int response = JOptionPane.showConfirmDialog(
						null,
						Translator.swap("Shared.fileExistsPleaseConfirmOverwrite"),
						Translator.swap("Shared.AlreadyExist"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (response != JOptionPane.OK_OPTION) // cancelled or closed
					return;
			}
		// Now do export
		
		try (FileWriter out = new FileWriter(fFile)) {
			
			ExtractionTableModel extractionTableModel = table.getFilterTableModel();
            
			Object[] selection = extractionTableModel.getNodes(); 
            out.write("Id"); 
            for (int i = 1; i < extractionTableModel.getColumnCount(); i++) {
                out.write("\t" + extractionTableModel.getColumnName(i)); 
            } 
            out.write("\n"); 
            // Write the selected nodes to a file with a tab separator 
            for (int i = 0; i < extractionTableModel.getRowCount(); i++) {
            	out.write(((Item) selection[i]).getItemId() + ""); 
                for (int j = 1; j < extractionTableModel.getColumnCount(); j++) {
                	out.write("\t");
                	Object value = extractionTableModel.getValueAt(i, j);
                	if (value != null) {
                		out.write(extractionTableModel.getValueAt(i, j).toString()); 
                	}
                } 
                out.write("\n");
            } 

			
		} catch (IOException ex) {
			Log.println(Log.ERROR, "ExtractionView.exportData ()", "Exception",
					ex);

			MessageDialog.print(this,
					Translator.swap("ExtractionView.CannotExportData"), ex, new Icon[0]);
		}

		Settings.setProperty("ExtractionView.export.path", filename);
	}

}
