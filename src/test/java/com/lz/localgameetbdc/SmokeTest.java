package com.lz.localgameetbdc;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void appStartsToTabBar() throws Exception {
        startApp();
        assertNotNull(find(R.id.rl_menu_index));
    }
}
