/*
 * Robolectric tests for the Mixpanel wrapper. The first checks that its calls change the
 * MixpanelAPI instance for the analytics ID, the second that every call is passed to a listener in
 * order, and the third that unparsable JSON reaches the listener as null. start launches
 * GGOriginsActivity so the wrapper is set up. listen installs a listener built as a dynamic proxy
 * that records each method name with its arguments.
 */
package com.velsavio.Mixpanel;

import static org.junit.Assert.*;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.velsavio.ggorigins.GGOriginsActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixpanelTest {

	/**
	 * Each entry is a method name followed by Arrays.toString of its arguments. A call with no
	 * arguments records "null", as in "onMixpanelFlushnull".
	 */
	private final List<String> heard = new ArrayList<String>();

	private MixpanelAPI start() {
		GGOriginsActivity activity = Robolectric.buildActivity(GGOriginsActivity.class).setup().get();
		// Returns the MixpanelAPI instance for the token, so tests can inspect its distinct ID and
		// super properties.
		return MixpanelAPI.getInstance(activity, "YOUR_ANALYTICS_ID");
	}

	private void listen() {
		// The proxy answers every listener method by recording it. The handler returns List.add's
		// Boolean, which fits methods that return void or boolean.
		Mixpanel.setup(null, (Mixpanel.MixpanelListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Mixpanel.MixpanelListener.class }, (proxy, method, args) -> heard.add(method.getName() + Arrays.toString(args))));
	}

	@Test
	public void callsReachMixpanelAPI() throws Exception {
		MixpanelAPI api = start();
		Mixpanel.identify("player-7");
		assertEquals("player-7", api.getDistinctId());
		Mixpanel.registerSuperProperties("{\"level\":3}");
		assertEquals(3, api.getSuperProperties().getInt("level"));
		Mixpanel.clearSuperProperties();
		assertEquals(0, api.getSuperProperties().length());
		// The remaining calls are not checked; they only must not throw.
		Mixpanel.track("run", "{\"distance\":120}");
		Mixpanel.peopleIdentify("player-7");
		Mixpanel.peopleSet("{\"name\":\"Ann\"}");
		Mixpanel.peopleTrackCharge(1.99, "{}");
		Mixpanel.flush();
	}

	@Test
	public void callsGoToListener() {
		MixpanelAPI api = start();
		listen();
		// The listener is installed after start, so only the calls below are recorded, not any
		// made while launching the activity.
		Mixpanel.initializeWithAPIToken("token");
		Mixpanel.identify("player-7");
		Mixpanel.track("run", "{\"distance\":120}");
		Mixpanel.flush();
		Mixpanel.clearSuperProperties();
		Mixpanel.registerSuperProperties("{\"level\":3}");
		Mixpanel.peopleIdentify("player-8");
		Mixpanel.peopleSet("{\"name\":\"Ann\"}");
		Mixpanel.peopleTrackCharge(1.99, "{}");
		assertEquals(Arrays.asList("onMixpanelInitializeWithAPIToken[token]", "onMixpanelIdentify[player-7]", "onMixpanelTrack[run, {\"distance\":120}]", "onMixpanelFlushnull", "onMixpanelClearSuperPropertiesnull",
				"onMixpanelRegisterSuperProperties[{\"level\":3}]", "onMixpanelPeopleIdentify[player-8]", "onMixpanelPeopleSet[{\"name\":\"Ann\"}]", "onMixpanelPeopleTrackCharge[1.99, {}]"), heard);
		// With a listener set, identify goes to the listener and leaves the API's distinct ID
		// unchanged.
		assertNotEquals("player-7", api.getDistinctId());
	}

	@Test
	public void badJsonGivesNull() {
		start();
		// This first call runs with no listener and must not throw. Only the second call, after
		// listen, is recorded, with its JSON argument as null.
		Mixpanel.track("run", "{oops");
		listen();
		Mixpanel.track("run", "{oops");
		assertEquals(Arrays.asList("onMixpanelTrack[run, null]"), heard);
	}
}
