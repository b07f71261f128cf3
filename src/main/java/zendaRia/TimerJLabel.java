package zendaRia;

import javax.swing.JLabel;

/**
 * The label the FLS countdown (TestTimer) writes to.
 */
public class TimerJLabel extends JLabel {
}
