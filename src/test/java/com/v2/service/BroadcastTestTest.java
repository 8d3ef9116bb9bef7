package com.v2.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import client.Linkman;

import data.DB_Constant;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy timed SMS that the BroadrestTest alarm sends, one per start. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTestTest {

	@Test
	public void aSendThatThrowsIsLoggedAsFailed() {
		Context app = RuntimeEnvironment.getApplication();
		// a legacy timed SMS (data1, type 7) with no number, marked due (num5 "1") as WelcomFirst does
		DB_Constant.getInstance(app).savedata1(new Linkman("", "7", "明天开会", "2020-01-01 08:00", "1", "", "", "", "", "", "", "",
				"", "", "", "", "k1"));
		app.sendBroadcast(new Intent("com.v2.receiver.BroadrestTest"));
		Start.settle();
		List<Linkman> log = DB_Constant.getInstance(app).getdata1bytype("9", false);
		assertEquals(1, log.size());
		assertEquals("-1", log.get(0).getnum1());
	}
}
