/*
 * Counts down ten seconds on a label, then runs the dongle Ant script and starts the countdown
 * again, repeating for as long as the timer runs.
 */
package zendaRia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

public class TestTimer {

	private JLabel label;
	private FileSystemUtilities.StatusCallback callback;
	private DiagApplication app;
	Timer countdownTimer;
	int timeRemaining = 10;

	public TestTimer(JLabel passedLabel, DiagApplication app, FileSystemUtilities.StatusCallback callback) {
		this.callback = callback;
		this.app = app;
		countdownTimer = new Timer(1000, new CountdownTimerListener());
		label = passedLabel;
		countdownTimer.start();
	}

	class CountdownTimerListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The count drops before it is shown, so the label reads 9 down to 1; on the tenth
			// one-second tick it reaches 0, the script runs, and the count resets to 10.
			--timeRemaining;
			if (timeRemaining > 0) {
				label.setText(String.valueOf(timeRemaining));
			} else {
				label.setText("Checking...");
				FileSystemUtilities.runDongleAntScript(app.myProxy, callback, app.fjPaths, true);
				timeRemaining = 10;
				countdownTimer.restart();
			}
		}
	}
	
}
