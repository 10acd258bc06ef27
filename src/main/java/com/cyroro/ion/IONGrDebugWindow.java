package com.cyroro.ion;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The window which displays debugging information.
 */
public class IONGrDebugWindow extends Frame {

   MenuBar c_menuBar;
   Menu c_menuWin,c_menuHelp;
   MenuItem c_itmQuit;
   MenuItem c_itmAbout;
   TextArea c_taLog;
   IONGrAboutWindow c_winAbout;
   String c_sVersion;

   /** Create a window with the title provided.
    *  @param sTitle The title of the window.
    */
   public IONGrDebugWindow(String sTitle,String sVersion) {
      super(sTitle);

      c_sVersion = sVersion;
      initVars();
      buildGUI();

   }

   /** Add text to the window.
    *  @param sText The text to be added.
    */
   public void appendText(String sText) {
      c_taLog.append(sText);
   }

   /** Add text to the window. Same as appendText().
    *  @param sText The text to be added.
    */
   public void append(String sText) {
      c_taLog.append(sText);
   }

   private void initVars() {

      // Closing the window hides it instead of disposing it, so the log is kept and later append
      // calls still reach a live text area.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {MainWindow_WindowClosing(e);}});

      // Create a menu with "Debug" and "Help" submenus
      c_menuBar = new MenuBar();
      c_menuWin = new Menu("Debug");
      c_menuHelp = new Menu("Help");
      c_itmQuit = new MenuItem("Quit");
      c_itmQuit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {  quit_actionPerformed(e);}});

      c_itmAbout = new MenuItem("About");
      c_itmAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {  about_actionPerformed(e);}});

      // Create the text area for debugging
      c_taLog = new TextArea(15,50);
   }

   private void buildGUI() {

      c_menuWin.add(c_itmQuit);
      c_menuHelp.add(c_itmAbout);
      c_menuBar.add(c_menuWin);
      // The menu is registered as the help menu and also added, so it is part of the bar either
      // way.
      c_menuBar.setHelpMenu(c_menuHelp);
      c_menuBar.add(c_menuHelp);
      setMenuBar(c_menuBar);
      setLayout(new BorderLayout());
      add("Center",c_taLog);
      pack();
   }

   /**
    * A new modal dialog is made on every request, and show blocks until that dialog is dismissed.
    */
   void about_actionPerformed(ActionEvent e) {
      c_winAbout = new IONGrAboutWindow(this,c_sVersion);
      c_winAbout.show();
   }

   void quit_actionPerformed(ActionEvent e) {
      hide();
   }

   void MainWindow_WindowClosing(WindowEvent e) {
      hide();
   }
}
