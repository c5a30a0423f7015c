/*
 * Calls MainViewModel and RestApi directly against the stub server. The first test expects page to
 * reach 2 after two lists arrive and to stay unchanged when a request fails. The second test
 * checks each endpoint's answer, including the TDS target read from the Location header.
 */
package com.solrovex.maps

import com.ads.asus.mkd.rest.RestApi
import com.elvivan.viewmodel.MainViewModel
import com.solrovex.maps.model.Mod
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubServer

class RestTest : AppTest() {
    private val viewModel by lazy { MainViewModel(app) }

    @Test
    fun thePageAdvancesOnlyWhenAListArrives() {
        assertEquals("Raptor Pack", value(viewModel.getMods())[0].title)
        assertEquals("Park Builder", value(viewModel.getNextMods())[0].title)
        assertEquals(2, viewModel.page)
        viewModel.page = -1 // the server refuses page 0
        viewModel.getNextMods()
        // A failed call posts null, and value would wait on that forever, so the test only lets
        // 500 ms pass.
        runFor(500)
        assertEquals(-1, viewModel.page)
    }

    @Test
    fun eachCallGivesWhatTheServerComputes() {
        val mod = value(viewModel.getMod(Mod("Dino Tamer")))
        assertEquals("Dino Tamer for your world.", mod.description)
        assertEquals(StubServer.server.url("/files/dino-tamer.zip").toString(), mod.file)
        assertEquals(listOf("River Spinosaurus", "Fossil Hunter", "Jungle Island"),
            value(viewModel.getTopMods("Raptor Pack")).map { it.title })
        assertEquals("Dino Maps", value(viewModel.getApps())[0].title)
        StubServer.tdsTarget = "https://www.google.ru/"
        assertEquals("https://www.google.ru/", value(viewModel.checkTds("http://203.0.113.7/jur")))
        assertEquals(listOf("Dino Tamer"), RestApi.create().getSearch("dino", 1, 0).execute().body()!!.map { it.title })
    }
}
