/*
 * Probes four fixed web sites on each run and shows the outcome in a status label per site, one
 * symbol in green when the site answered and another in red when it did not.
 */
package zendaRia;

import java.awt.Color;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.TimerTask;

/**
 * A timer task that checks whether a few known sites can be reached and
 * updates the matching status labels.
 * 
 * 
 */
class SimpleTask extends TimerTask {
	/**
	 * Supplies three of the four labels; the first one is a static field read from DiagDialog
	 * directly.
	 */
	DiagDialog dDiggy;

	public SimpleTask(DiagDialog dDiggy) {
		this.dDiggy = dDiggy;
	}

	@Override
	public void run() {
		String site = "http://www.nist.gov";
		if (isSiteReachable(site)) {
			DiagDialog.nist_url.setText("\u263A");
			DiagDialog.nist_url.setForeground(Color.green);
		} else {
			DiagDialog.nist_url.setText("\u263B");
			DiagDialog.nist_url.setForeground(Color.red);
		}

		site = "http://product-site.example";
		if (isSiteReachable(site)) {
			dDiggy.flowjo_url.setText("\u263A");
			dDiggy.flowjo_url.setForeground(Color.green);
		} else {
			dDiggy.flowjo_url.setText("\u263B");
			dDiggy.flowjo_url.setForeground(Color.red);
		}

		site = "http://www.company-site.example";
		if (isSiteReachable(site)) {
			dDiggy.offsite_url.setText("\u263A");
			dDiggy.offsite_url.setForeground(Color.green);
		} else {
			dDiggy.offsite_url.setText("\u263B");
			dDiggy.offsite_url.setForeground(Color.red);
		}

		site = "http://rogue.company-site.example";
		if (isSiteReachable(site)) {
			dDiggy.rogue_url.setText("\u263A");
			dDiggy.rogue_url.setForeground(Color.green);
		} else {
			dDiggy.rogue_url.setText("\u263B");
			dDiggy.rogue_url.setForeground(Color.red);
		}
	}

	/**
	 * Returns true only when the connection opens and getContent returns without an exception; a
	 * host that can't be resolved or any other IOException, including a timeout, gives false.
	 */
	public boolean isSiteReachable(String url) {
		try {
			URL testURL = new URL(url);
			HttpURLConnection urlConnect = (HttpURLConnection) testURL.openConnection();
			// a site that takes the connection but never answers counts as unreachable
			urlConnect.setConnectTimeout(5000);
			urlConnect.setReadTimeout(5000);
			urlConnect.getContent();
			urlConnect.disconnect();
		} catch (UnknownHostException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
