/*
 * Drives the cash drawer utility window by pressing its buttons on the Swing event thread and
 * checking the status fields and any error dialog each press raises. The press helper turns every
 * click into null or the dialog's text, so each step can assert success or a given error code.
 * Drawer closing is timed, so waits poll the field instead of asserting at once.
 */
package IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the window as the program builds it, on the stand-in drawers that stubs/jpos.xml names.
 */
class HPJPosCDUtilityFrameTest {

   HPJPosCDUtilityFrame frame;

   @BeforeEach
   void show() {
      frame = new HPJPosCDUtilityFrame();
      frame.setVisible(true);
   }

   @AfterEach
   void dispose() {
      // Frames left from earlier tests would stay in Window.getWindows, the list press scans.
      frame.dispose();
   }

   @Test
   void windowHasTwoColumnsOfEightButtonsAndAStatusField() {
      assertEquals("HP Integrated JavaPOS Cash Drawer Utility v1.13.3.0", frame.getTitle());
      // Every column must hold the same nine cells; cells that are not buttons are named by class,
      // so the status field counts as JTextField.
      for (Component column : frame.getContentPane().getComponents()) {
         List<String> cells = new ArrayList<>();
         for (Component cell : ((Container) column).getComponents())
            cells.add(cell instanceof AbstractButton ? ((AbstractButton) cell).getText() : cell.getClass().getSimpleName());
         assertEquals(List.of("Open", "Claim", "Enable", "Open Drawer", "Drawer Status", "JTextField",
               "Disable", "Release", "Close"), cells);
      }
      assertEquals(2, frame.getContentPane().getComponentCount());
   }

   @Test
   void eachDrawerGoesThroughItsLifecycle() throws Exception {
      JButton[][] columns = {
         {frame.open1Button, frame.claim1Button, frame.enable1Button, frame.openDrawer1Button,
          frame.drawerStatus1Button, frame.disable1Button, frame.release1Button, frame.close1Button},
         {frame.open2Button, frame.claim2Button, frame.enable2Button, frame.openDrawer2Button,
          frame.drawerStatus2Button, frame.disable2Button, frame.release2Button, frame.close2Button}};
      JTextField[] fields = {frame.drawerStatus1Text, frame.drawerStatus2Text};
      for (int i = 0; i < 2; i++) {
         JButton[] b = columns[i];
         // Open, claim, enable and open drawer must each succeed; opening the drawer fires a
         // status event that writes the field.
         for (int step = 0; step < 4; step++) assertNull(press(b[step]));
         assertEquals("Status Event: Open", fields[i].getText());
         // Drawer Status replaces the event text with the drawer's current state.
         assertNull(press(b[4]));
         assertEquals("Open", fields[i].getText());
         awaitText(fields[i], "Status Event: Closed");
         assertNull(press(b[4]));
         assertEquals("Closed", fields[i].getText());
         for (int step = 5; step < 8; step++) assertNull(press(b[step]));
         assertEquals("", fields[i].getText());
      }
   }

   @Test
   void failedCallShowsTheErrorDialogAndTheWindowGoesOn() throws Exception {
      frame.drawerStatus1Text.setText("typed");
      // A status read before open fails, and the dialog leaves the typed text as it was.
      String error = press(frame.drawerStatus1Button);
      assertTrue(error.contains("errorCode = 101"), error);
      assertEquals("typed", frame.drawerStatus1Text.getText());
      assertNull(press(frame.open1Button));
      assertNull(press(frame.claim1Button));
      // Claimed but not enabled, open drawer fails; after enable it works.
      error = press(frame.openDrawer1Button);
      assertTrue(error.contains("errorCode = 105"), error);
      assertNull(press(frame.enable1Button));
      assertNull(press(frame.openDrawer1Button));
      assertEquals("Status Event: Open", frame.drawerStatus1Text.getText());
   }

   @Test
   void eachColumnShowsItsOwnDrawerOnly() throws Exception {
      // Drawer 2 is made ready and its status read while shut, so the later checks show that
      // drawer 1's event and close change column 1 only.
      for (JButton b : new JButton[] {frame.open1Button, frame.claim1Button, frame.enable1Button,
            frame.open2Button, frame.claim2Button, frame.enable2Button, frame.drawerStatus2Button})
         assertNull(press(b));
      assertNull(press(frame.openDrawer1Button));
      assertEquals("Status Event: Open", frame.drawerStatus1Text.getText());
      assertEquals("Closed", frame.drawerStatus2Text.getText());
      assertNull(press(frame.close1Button));
      assertEquals("", frame.drawerStatus1Text.getText());
      assertEquals("Closed", frame.drawerStatus2Text.getText());
   }

   @Test
   void xmlDialogShowsItsMessage() {
      // XmlDialog is an inner class, so it is built through the frame instance.
      HPJPosCDUtilityFrame.XmlDialog dialog = frame.new XmlDialog("<JposEntries/>");
      assertEquals("<JposEntries/>", dialog.jTextArea.getText());
      dialog.dispose();
   }

   /**
    * Presses the button on the event thread as a user does; returns the text of the error dialog
    * it raised, after closing that dialog, or null when there was none.
    */
   static String press(JButton button) throws Exception {
      // invokeLater rather than invokeAndWait: a click that shows a modal dialog does not return
      // until the dialog closes, which would block this thread.
      SwingUtilities.invokeLater(button::doClick);
      // Runs once the click is done, or inside the modal dialog's event loop.
      SwingUtilities.invokeAndWait(() -> {});
      for (Window window : Window.getWindows()) {
         if (window.isShowing() && window instanceof JDialog
               && "JposException Occurred".equals(((JDialog) window).getTitle())) {
            // The option pane is the dialog's first content component, and its message holds the
            // exception text the tests search.
            Object message = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
            SwingUtilities.invokeAndWait(window::dispose);
            return message.toString();
         }
      }
      return null;
   }

   static void awaitText(JTextField field, String text) throws InterruptedException {
      // Polls every 100 ms for up to 100 tries, about ten seconds, then asserts so a timeout
      // reports both texts.
      for (int i = 0; i < 100 && !text.equals(field.getText()); i++) Thread.sleep(100);
      assertEquals(text, field.getText());
   }
}
