package cn.lantaria.utils.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.bean.Bsurllist;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SynthKeepalive;

/** The fault monitor against the management server's keep-alive list. */
public class MonitorTest {

	@Test
	public void fetchedListIsSavedAndItsServerIsOnline() throws Exception {
		WebApp.start();
		SynthKeepalive.start();
		Monitor monitor = (Monitor) MyApplicationContextUtil.getBean("monitor");
		assertEquals(1, monitor.updatefaultlist().size());
		Bsurllist saved = null;
		// The saved rows may include others, so the entry is picked out by id 1.
		for (Object o : (List) monitor.faultlistByDB())
			if (((Bsurllist) o).getId() == 1)
				saved = (Bsurllist) o;
		assertEquals("127.0.0.1", saved.getIp());
		assertEquals("8090", saved.getPort());
		assertEquals(Integer.valueOf(0), saved.getDmnnm());
		assertTrue(System.currentTimeMillis() - saved.getActivtime().getTime() < 60000);
		assertTrue(monitor.online(saved.getIp(), saved.getPort()));
		// nothing answers on port 9
		assertFalse(monitor.online("127.0.0.1", "9"));
	}
}
