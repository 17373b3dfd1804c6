package com.zalvonix.jobs;

import android.os.Bundle;

import com.zalvonix.AppTestBase;
import com.zalvonix.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

	@Test
	public void loginOpensMainWithTheUsersFigures() throws Exception {
		registerUser(PHONE);
		Bundle paras = login(PHONE);
		assertEquals(PHONE, paras.getString("MBLNO"));
		assertEquals("0.00", paras.getString("HOLDASSET"));
		MainActivity main = launch(MainActivity.class, paras);
		System.out.println(texts(main));
	}
}
