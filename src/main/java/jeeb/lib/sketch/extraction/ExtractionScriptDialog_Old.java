/*
 * Shows a modal dialog in which the user edits a Groovy filter script, runs it through
 * ExtractionGroovyManager against the model and the table, and can export or import the script
 * text as a file. The constructor builds the UI and then shows the dialog modally, so it returns
 * only after the dialog is disposed, and the caller reads getFilteredNodes afterwards. Apply
 * closes the dialog only when the script run gives a non-null list. Export and import both start
 * their file chooser from the "jeeb.xplo.extraction.path" setting and store the chosen file there.
 */
package jeeb.lib.sketch.extraction;

import groovy.ui.ConsoleTextEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Settings;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.MainFrame;

public class ExtractionScriptDialog_Old extends AmapDialog implements ActionListener{
	
	ConsoleTextEditor scriptArea;
	
	ExtractionGroovyManager scriptManager;
	JButton apply;
	JButton cancel;
	JButton save;
	JButton load;

	
	/**
	 * Stays null until a script run returns a list, so a cancelled or closed dialog leaves the
	 * caller with null.
	 */
	private ArrayList<ArchiNode> filteredNodes;
	
	public ExtractionScriptDialog_Old(ArchiModel model,TableExtractionView table){
		super(MainFrame.getInstance());
		scriptManager = new ExtractionGroovyManager(model,table);
		createUI();
		
		// Must be set before setVisible, because setVisible on a modal dialog blocks until
		// dispose, and the UI has to exist by then.
		setModal(true);
		setVisible(true);
	}
	
	
	private void createUI() {
		this.setLayout(new BorderLayout());
		LinePanel script =new LinePanel(Translator.swap("ExtractionView.sourceScript"));
		scriptArea = new ConsoleTextEditor();
		script.add(scriptArea);
		script.addStrut0();
		// The editor goes in the CENTER region, so it takes the extra space when the dialog grows,
		// while the button bar keeps its height in SOUTH.
		add(scriptArea,BorderLayout.CENTER);

		JPanel pButton = new JPanel(new BorderLayout());
		JPanel pControl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		apply = new JButton(Translator.swap("Shared.apply"));
		cancel = new JButton(Translator.swap("Shared.cancel"));
		apply.addActionListener(this);
		cancel.addActionListener(this);
		pControl.add(apply);
		pControl.add(cancel);
		
		JPanel pIO = new JPanel(new FlowLayout(FlowLayout.LEFT));
		save = new JButton(Translator.swap("Shared.export"));
		load = new JButton(Translator.swap("Shared.import"));
		save.addActionListener(this);
		load.addActionListener(this);
		pIO.add(save);
		pIO.add(load);
		
		pButton.add(pControl,BorderLayout.EAST);
		pButton.add(pIO,BorderLayout.WEST);
		
		add(pButton,BorderLayout.SOUTH);
		setPreferredSize(new Dimension(600, 300));
		pack();
	}


	/**
	 * Dispatches on the identity of the event source; only the four buttons register this
	 * listener.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(cancel)){
			dispose();
		}else if(e.getSource().equals(apply)){
			filter();
		}
		else if(e.getSource().equals(load)){
			loadScript();
		}
		else if(e.getSource().equals(save)){
			saveScript();
		}
		
	}
	
	public ArrayList<ArchiNode> getFilteredNodes(){
		return filteredNodes;
	}
	
	/**
	 * A null result from the script manager leaves the dialog open with the script unchanged, so
	 * the user can edit it and apply again; the valid flag is set only on success.
	 */
	private void filter(){
		filteredNodes = scriptManager.runFilterScripts(scriptArea.getTextEditor().getText());
		if(filteredNodes!=null){
			setValidDialog(true);
			dispose();
		}
	}
	
	private void saveScript() {
		JFileChooser chooser = new JFileChooser (Settings.getProperty("jeeb.xplo.extraction.path", ""));

		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// The path is stored before the overwrite check, so declining the overwrite still
			// moves the next chooser's start location.
			Settings.setProperty("jeeb.xplo.extraction.path", chooser.getSelectedFile().toString());
			File file = chooser.getSelectedFile();
			if (file.exists ()){
				int response = JOptionPane.showConfirmDialog (null,
						Translator.swap("Shared.fileExistsPleaseConfirmOverwrite"),
						Translator.swap("Shared.AlreadyExist"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (response != JOptionPane.OK_OPTION) // cancelled or closed
					return;
			}
			// FileWriter truncates an existing file, so the saved script replaces the old content
			// entirely, and the try block closes the writer even when writing fails.
			try (FileWriter out = new FileWriter(file)) {
				out.write(scriptArea.getTextEditor().getText());
			}
			catch(IOException ex){
				Log.println(Log.ERROR, "ExtractionView.exportData ()", "Exception", ex);
				MessageDialog.print(this, Translator.swap("ExtractionView.CannotExportData"), ex, new Icon[0]);
			}

			// This runs after the write attempt whether or not it failed.
			Settings.setProperty("jeeb.xplo.export.path",  file.toString());
		}	
	}
	
	private void loadScript(){

		String filename = "";
		JFileChooser chooser = null;
		String defaultPath = Settings.getProperty("jeeb.xplo.extraction.path", "");
		try {
			// If the chooser cannot be created, the error is only logged and the import is
			// abandoned without a message to the user.
			chooser = new JFileChooser(defaultPath);
		} catch (Exception e) {
			Log.println(Log.ERROR,"ExtractionView.importData ()","Exception while opening JFileChooser", e);
			return;
		}

		//-- Affiche la demande d'ouverture
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			filename = chooser.getSelectedFile().toString();
			Settings.setProperty("jeeb.xplo.extraction.path", filename);
			
			try (FileReader in = new FileReader(chooser.getSelectedFile());
					BufferedReader buffReader = new BufferedReader(in)) {
				String tempLine = "";
				String scriptText = "";
				tempLine = buffReader.readLine();
				while(tempLine!=null){
					// Each line is re-terminated with "\n", so CRLF endings become LF and a last
					// line without a newline gains one; an empty file gives empty editor text.
					scriptText+=tempLine+"\n";
					tempLine = buffReader.readLine();
				}
				scriptArea.getTextEditor().setText(scriptText);
				scriptArea.revalidate();

				}
				catch (FileNotFoundException e) {
					Log.println(Log.ERROR,"ExtractionView.importData ()","Exception while opening JFileChooser", e);
					MessageDialog.print(this, Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				} catch (IOException e) {
					Log.println(Log.ERROR,"ExtractionView.importData ()","Exception while opening JFileChooser", e);
					MessageDialog.print(this, Translator.swap("ExtractionView.CannotReadData"), e, new Icon[0]);
				}
			
			
		}
		
	}

}
