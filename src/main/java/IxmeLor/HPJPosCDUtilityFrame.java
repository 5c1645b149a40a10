/*
 * Builds a fixed-size window with two identical columns of buttons, each driving one JavaPOS cash
 * drawer through the usual lifecycle: open by logical name, claim, enable, then open the drawer or
 * read its state, then disable, release and close. Each button's listener calls one method that
 * makes one device call, and any JposException it throws goes to processJposException, which shows
 * it in a modal error dialog. The frame registers itself as status listener on both controls, so
 * drawer open and closed events arrive in statusUpdateOccurred, which writes them to the status
 * field of the drawer that sent them. The enabled1 and enabled2 flags are the only state shared
 * between the button methods and the event handler. No button is ever disabled, so the frame does
 * not enforce the lifecycle order; a call the device rejects shows up as an error dialog instead.
 */
package IxmeLor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.CashDrawerControl113;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

class HPJPosCDUtilityFrame extends JFrame implements StatusUpdateListener {

   // cash Drawer devices
   CashDrawerControl113 cashDrawer1; 
   /**
    * Both controls are created once in the constructor and kept for the life of the frame; each is
    * opened only under its own logical name, so drawer 1 and drawer 2 never share a device.
    */
   CashDrawerControl113 cashDrawer2; 
   
   // cash Drawer device widgets
   JButton open1Button,  claim1Button,  enable1Button,  openDrawer1Button,  
           drawerStatus1Button,  disable1Button,  release1Button,  close1Button,
           open2Button,  claim2Button,  enable2Button,  openDrawer2Button,  
           drawerStatus2Button,  disable2Button,  release2Button,  close2Button;
   JLabel CD1Title, CD2Title;
   /**
    * Each field is written both by its Drawer Status button and by status events, so it shows
    * whichever of the two came last.
    */
   JTextField drawerStatus1Text, drawerStatus2Text;

   
   // cash Drawer status
   boolean enabled1;
   /**
    * Set only after setDeviceEnabled succeeds and cleared only after disabling or closing
    * succeeds, so a failed call leaves the flag unchanged. These flags decide which status fields
    * an event may update.
    */
   boolean enabled2;

   int idx;

    //Construct the frame
    public HPJPosCDUtilityFrame() {
       // new widgets
       CD1Title = new JLabel("Cash Drawer 1");
       open1Button = new JButton("Open"); 
       claim1Button = new JButton("Claim");
       enable1Button = new JButton("Enable");
       openDrawer1Button = new JButton("Open Drawer");
       drawerStatus1Button = new JButton("Drawer Status");
       drawerStatus1Text = new JTextField("");
       disable1Button = new JButton("Disable");
       release1Button = new JButton("Release");
       close1Button = new JButton("Close");
       CD2Title = new JLabel("Cash Drawer 2");
       open2Button = new JButton("Open");
       claim2Button = new JButton("Claim");
       enable2Button = new JButton("Enable");
       openDrawer2Button = new JButton("Open Drawer");
       drawerStatus2Button = new JButton("Drawer Status");
       drawerStatus2Text = new JTextField("");
       disable2Button = new JButton("Disable");
       release2Button = new JButton("Release");
       close2Button = new JButton("Close");
      
       // Lets window events reach the frame; closing itself is handled by the listener added
       // further down.
       enableEvents(AWTEvent.WINDOW_EVENT_MASK);
       getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
       JPanel drawer1Panel = new JPanel();
       JPanel drawer2Panel = new JPanel();
       GridBagLayout gridBagLayout1 = new GridBagLayout();
       GridBagLayout gridBagLayout2 = new GridBagLayout();
       drawer1Panel.setLayout(gridBagLayout1);
       drawer2Panel.setLayout(gridBagLayout1);
       JPanel pane = (JPanel) getContentPane();
       pane.setLayout(gridBagLayout1);
       // The last setLayout call wins, so the content pane lays out its two drawer panels with
       // gridBagLayout2.
       pane.setLayout(gridBagLayout2);
       drawer1Panel.setBorder(BorderFactory.createTitledBorder (" Cash Drawer 1 "));
       drawer2Panel.setBorder(BorderFactory.createTitledBorder (" Cash Drawer 2 "));
       this.setResizable(false);
       this.setTitle("HP Integrated JavaPOS Cash Drawer Utility v1.13.3.0");
       // Drawer 1's panel sits in grid column 0 and drawer 2's in column 1 (added below), so the
       // two drawers appear side by side; ipadx 60 widens each panel's minimum width by 60 pixels.
       pane.add(drawer1Panel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 20, 15, 10), 60, 0));
       // Buttons are stacked in rows 1 to 9 in lifecycle order; an ipady of -4 makes each button 4
       // pixels shorter than its minimum height.
       drawer1Panel.add(open1Button, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(claim1Button, new GridBagConstraints(0, 2, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(enable1Button, new GridBagConstraints(0, 3, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(openDrawer1Button, new GridBagConstraints(0, 4, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(drawerStatus1Button, new GridBagConstraints(0, 5, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       // The negative top inset pulls the status field 4 pixels up toward the Drawer Status button
       // above it, and ipady 2 makes the field slightly taller than its minimum.
       drawer1Panel.add(drawerStatus1Text, new GridBagConstraints(0, 6, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-4, 5, 5, 5), 6, 2));
       drawer1Panel.add(disable1Button, new GridBagConstraints(0, 7, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(release1Button, new GridBagConstraints(0, 8, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer1Panel.add(close1Button, new GridBagConstraints(0, 9, 1, 1, -5.0, -5.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       pane.add(drawer2Panel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 15, 20), 60, 0));
       drawer2Panel.add(open2Button, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(claim2Button, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(enable2Button, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(openDrawer2Button, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(drawerStatus2Button, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(drawerStatus2Text, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-4, 5, 5, 5), 6, 2));
       drawer2Panel.add(disable2Button, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(release2Button, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       drawer2Panel.add(close2Button, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 6, -4));
       
       // pack must come before centerFrame, because centering reads getSize, which holds the real
       // frame size only once pack has laid it out.
       pack();
       centerFrame();
       
       // Listeners are registered before any drawer is opened, so every status event either drawer
       // sends later reaches statusUpdateOccurred.
       cashDrawer1 = new CashDrawer();
       cashDrawer1.addStatusUpdateListener(this);

       cashDrawer2 = new CashDrawer();
       cashDrawer2.addStatusUpdateListener(this);

       // A JFrame only hides on close by default, so without this listener the process would keep
       // running after the window is gone.
       addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
             exit();
          }
       });        
    
       // Every listener runs on the event dispatch thread, so the window does not respond while a
       // device call is in progress; a claim, for example, can hold it for up to 1000 ms.
       open1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             open1();
          }
       });
       claim1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            claim1();
          }
       });
       enable1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             enable1();
          }
       });
       
       openDrawer1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             openDrawer1();
          }
       });
       drawerStatus1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             drawerStatus1();
          }
       });
       disable1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             disable1();
          }
       });
       release1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             release1();
          }
       });
       close1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             close1();
          }
       });
       open2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             open2();
          }
       });
       claim2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            claim2();
          }
       });
       enable2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             enable2();
          }
       });
       
       openDrawer2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             openDrawer2();
          }
       });
       drawerStatus2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             drawerStatus2();
          }
       });
       disable2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             disable2();
          }
       });
       release2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             release2();
          }
       });
       close2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             close2();
          }
       });
    }
   
    /**
     * Places the frame's centre at the screen's centre; with a 1920x1080 screen and a 400x500
     * frame, the location is (960 - 200, 540 - 250) = (760, 290).
     */
    private void centerFrame() {
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       this.setLocation(screenSize.width / 2 - this.getSize().width / 2,  screenSize.height / 2 - this.getSize().height / 2);
    }
   
    /**
     * Ends the whole process with status 0, whether or not the drawers are still open or claimed.
     */
    void exit() {
       System.exit(0);
    }

   // Device Callbacks
   void open1() {
       // Opens the control under the logical device name it is configured with; this must succeed
       // before claim or any other device call.
       try {
          cashDrawer1.open("HP_CashDrawerPort-1");
       }
       catch (JposException e) {
           processJposException(e);
       }
   }
   
   void claim1() {
      try {
         // Waits up to 1000 ms for exclusive access; if the device cannot be claimed in that time,
         // the exception is shown in the error dialog.
         cashDrawer1.claim(1000);
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void enable1() {
      try {
         cashDrawer1.setDeviceEnabled(true);
         enabled1 = true;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void openDrawer1() {
      try {
         // Sends the open command only; the status field changes later, through a status event or
         // a Drawer Status press.
         cashDrawer1.openDrawer();
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void drawerStatus1() {
      try {
         // Reads the drawer's current state on demand, mapping true to "Open" and false to
         // "Closed" and replacing any earlier "Status Event:" text.
         if (cashDrawer1.getDrawerOpened()) 
            drawerStatus1Text.setText("Open");
         else 
            drawerStatus1Text.setText("Closed");

             }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void disable1() {
      try {
         // Once the flag is cleared, later events for drawer 1 are ignored, but the field keeps
         // its last text until close1 empties it.
         cashDrawer1.setDeviceEnabled(false);
         enabled1 = false;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void release1() {
      try {
         // Gives up the exclusive claim but leaves the control open, so drawer 1 can be claimed
         // again without reopening it.
         cashDrawer1.release();
      }
      catch (JposException e) {
           processJposException(e);
       }
   }

   void close1() {
      try {
         // This drawer's status field and enabled flag are cleared, and only after close succeeds.
         cashDrawer1.close();
         drawerStatus1Text.setText("");
         enabled1 = false;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void open2() {
       try {
          // Drawer 2's methods mirror drawer 1's, using their own logical name, control, flag and
          // status field.
          cashDrawer2.open("HP_CashDrawerPort-2");
       }
       catch (JposException e) {
           processJposException(e);
       }
   }
   
   void claim2() {
      try {
         cashDrawer2.claim(1000);
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void enable2() {
      try {
         cashDrawer2.setDeviceEnabled(true);
         enabled2 = true;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void openDrawer2() {
      try {
         cashDrawer2.openDrawer();
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void drawerStatus2() {
      try {
         if (cashDrawer2.getDrawerOpened()) 
            drawerStatus2Text.setText("Open");
         else 
            drawerStatus2Text.setText("Closed");

         }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void disable2() {
      try {
         cashDrawer2.setDeviceEnabled(false);
         enabled2 = false;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   void release2() {
      try {
         cashDrawer2.release();
      }
      catch (JposException e) {
           processJposException(e);
       }
   }

   void close2() {
      try {
         // As with drawer 1, only its own status field and flag are cleared, and only on success.
         cashDrawer2.close();
         drawerStatus2Text.setText("");
         enabled2 = false;
      }
      catch (JposException e) {
           processJposException(e);
       }
   }
   
   /**
    * A dialog that shows a given text in a scrollable area of 18 rows by 16 columns; ipadx 364 and
    * ipady 213 make the scroll pane well larger than the text area's own preferred size.
    */
   class XmlDialog extends JDialog {
      JScrollPane jScrollPane = new JScrollPane();
      JTextArea jTextArea = new JTextArea();
      GridBagLayout gridBagLayout1 = new GridBagLayout();
   
      /**
       * jbInit runs first so the text is appended to an area already placed in the scroll pane; if
       * setup fails, the stack trace is printed and the dialog keeps whatever was built so far.
       */
      public XmlDialog(String msg) throws HeadlessException {
         try {
            jbInit();
            jTextArea.append(msg);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   
      private void jbInit() throws Exception {
         this.getContentPane().setLayout(gridBagLayout1);
         jTextArea.setColumns(16);
         jTextArea.setRows(18);
         this.getContentPane().add(jScrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
               , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 17, 0, 15), 364, 213));
         // Puts the text area in the scroll pane's viewport, so text longer than 18 rows scrolls
         // instead of growing the dialog.
         jScrollPane.getViewport().add(jTextArea, null);
      }
   }

    // implementing StatusUpdateListener
    public void statusUpdateOccurred(StatusUpdateEvent sue) {
        // An event updates only the field of the drawer that sent it (its source is that drawer's
        // control), while that drawer is flagged as enabled. Other status values are ignored.
        switch(sue.getStatus()) {
        case CashDrawerConst.CASH_SUE_DRAWERCLOSED:
            // Both tests run in each case, not as if/else; because a source matches at most one
            // control, at most one field changes. For example, an event from drawer 2 while only
            // enabled1 is true fails the first test on its source and updates nothing.
            if (enabled1 && sue.getSource() == cashDrawer1) drawerStatus1Text.setText("Status Event: Closed");
            if (enabled2 && sue.getSource() == cashDrawer2) drawerStatus2Text.setText("Status Event: Closed");
            break;
        case CashDrawerConst.CASH_SUE_DRAWEROPEN:
            if (enabled1 && sue.getSource() == cashDrawer1) drawerStatus1Text.setText("Status Event: Open");
            if (enabled2 && sue.getSource() == cashDrawer2) drawerStatus2Text.setText("Status Event: Open");
            break;
        }
    }
    
    private void processJposException(JposException e) {
        // Shows the exception's message on one line and both error codes on the next, in a modal
        // dialog that blocks the window until the user dismisses it.
        JOptionPane.showMessageDialog(this,
                "JposException message = " + e.getMessage() + "\nerrorCode = " + e.getErrorCode() + ", errorCodeExtended = " + e.getErrorCodeExtended(),
                "JposException Occurred", JOptionPane.ERROR_MESSAGE);
    }

}
