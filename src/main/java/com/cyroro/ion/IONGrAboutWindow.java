/*
 * Shows a modal, fixed-size About dialog. The constructor builds a version line, and buildGUI lays
 * out a read-only text area and a Dismiss button. The text area holds the three fixed text blocks
 * followed by that line. Both the button and the window's close box dispose the dialog.
 */
package com.cyroro.ion;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class IONGrAboutWindow extends Dialog {

   Button c_butDismiss;
   TextArea c_taAbout;
   String c_sVersion;

   /**
    * The text is split over three constants that buildGUI joins in order, with the version line
    * last; each block ends in a newline, so the joins add no spacing of their own.
    */
   static final String c_sAbout 
      = "ION Java (TM)\n" +
"Version 6.2\n" +
"Copyright (c) 1987-2005 Northwind Labs Ltd.\n" +
"\n" +
"This application was built using ION Java, (IDL ON THE NET)   \n" +
"which delivers the visualization and analysis power of\n" +
"IDL (Interactive Data Language) to Intranets and the\n" +
"World Wide Web. For more information about ION, IDL or\n" +
"our other innovative technical software products,\n";

   static final String c_sAbout2
      = 
"contact Northwind Labs at:\n" +
"\n" +
"   http://www.northwindlabs.example \n\n" +
"Restricted Rights Legend: Use, duplication, or disclosure\n" +
"of this software is subject to your license agreement with\n" +
"Northwind Labs Ltd. Government use, duplication, or\n";

   static final String c_sAbout3
      = 
"disclosure is subject to restriction as set forth in \n" +
"sub-paragraph (c)(1)(ii) of the Rights in Technical Data \n" +
"and Computer Software clause at DFAR 252.227-7013 and \n" +
"sub-paragraph (c)(2) of the Commercial Restricted Rights\n" +
"clause at FAR 52,227-19.\n" +
"\n" +
"ION is a trademark and IDL and Interactive Data Language\n" +
"are registered trademarks of Northwind Labs Ltd.\n" +
"\n" 
;

   IONGrAboutWindow(Frame frame,String sVersion) {
      // The third argument makes the dialog modal, so input to the owner frame is blocked while it
      // is showing.
      super(frame, "About", true);

      super.setResizable(false);
      c_sVersion = "IONJava client version: " + sVersion;

      buildGUI();

      repaint();
   }

   private void buildGUI() {

      addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               dispose();
            }
         });

      setSize(450,450);

      c_butDismiss = new Button("Dismiss");
      c_butDismiss.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               dispose();
            }});

      // With no scrollbars, the text has to fit the 26 by 60 area inside the fixed 450 by 450
      // dialog; adding lines to the constants can push text out of view.
      c_taAbout = new TextArea(c_sAbout + c_sAbout2 + c_sAbout3 + c_sVersion,26,60,TextArea.SCROLLBARS_NONE);
      c_taAbout.setEditable(false);

      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);
      GridBagConstraints gbc = new GridBagConstraints();
      // The text area goes in column 2 of row 1; the button below starts at column 1 and spans two
      // columns, so it sits beneath the text.
      gbc.gridx = 2; gbc.gridy = 1; gbc.anchor = GridBagConstraints.EAST;
      gbl.setConstraints(c_taAbout, gbc);
      add(c_taAbout);
      // Place the "Dismiss" button at the bottom
      gbc = new GridBagConstraints(); gbc.gridx = 1; gbc.gridy = 2; 
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbl.setConstraints(c_butDismiss, gbc);
      add(c_butDismiss);
   }
}
