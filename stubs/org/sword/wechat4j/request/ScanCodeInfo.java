/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * The ScanCodeInfo element of a scancode_push / scancode_waitmsg event.
 */
package org.sword.wechat4j.request;

import org.dom4j.Element;

public class ScanCodeInfo {
	private String scanResult;

	public ScanCodeInfo(Element element) {
		this.scanResult = element.elementText("ScanResult");
	}

	public String getScanResult() {
		return scanResult;
	}
}
