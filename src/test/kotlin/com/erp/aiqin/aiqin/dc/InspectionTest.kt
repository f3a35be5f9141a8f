/*
 * Drives the inspection screens against a stub server. A waybill search fills in the shipment
 * code, and confirm opens the detail screen. A packed quantity typed into its single row is sent
 * in the confirm body, and the first screen is expected to clear afterwards. Every assertion reads
 * the server's recorded requests, so each one first waits for a visible change that follows the
 * request it reads.
 */
package com.erp.aiqin.aiqin.dc

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InspectionActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InspectionDetailActivity
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InspectionTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh server with no
     * requests recorded, and tearDown stops it.
     */
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A waybill number finds its shipment; its lines are checked with the packed quantity and the shipment is confirmed. */
    @Test
    fun aShipmentFoundByItsWaybillIsInspectedAndConfirmed() {
        val inspection = open(InspectionActivity::class.java)
        inspection.findViewById<EditText>(R.id.et_logistics_no).setText("SF1001")
        inspection.findViewById<TextView>(R.id.search_tv).performClick()
        // The code appears only after the search answer is handled, so this wait also makes sure
        // the lookup request is recorded before it is read.
        waitUntil { inspection.findViewById<TextView>(R.id.tv_shipment_code).text.toString() == "DS20261216001" }
        // single() fails on zero or several requests, so this also checks that the lookup went out
        // exactly once with the typed waybill.
        assertEquals("SF1001", server.requestsTo("api/saledelivery/inspection/shipment/forlogisticsno/formember").single().params["logisticsNo"])

        inspection.findViewById<TextView>(R.id.tv_confirm).performClick()
        // The cast fails if the confirm click started any screen other than the detail screen.
        val detail = AppDriver.next() as InspectionDetailActivity
        val rows = detail.findViewById<ViewGroup>(R.id.container)
        // One row is expected for the one shipment line; its texts must include the product code,
        // the name and the quantity 2.
        waitUntil { rows.childCount == 1 }
        assertTrue(textsUnder(rows).containsAll(listOf("P1001", "维生素C片", "2")))
        // The 2 typed here is the packedQty the confirm body must carry.
        rows.getChildAt(0).findViewById<EditText>(R.id.tv_packed_qty).setText("2")
        detail.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil { detail.isFinishing }
        // The confirm call carries JSON in its body rather than in parameters, so the body is
        // parsed before its fields are read.
        val sent = JSONObject(server.requestsTo("api/saledelivery/inspection/shipment/confirm/formember").single().body)
        assertEquals("DS1", sent.getString("shipmentId"))
        val line = sent.getJSONArray("shipmentDetailForConfirmVOList").getJSONObject(0)
        assertEquals("DSD1", line.getString("dcShipmentDetailId"))
        assertEquals("2", line.getString("packedQty"))
        // An empty shipment code shows the first screen reset once the detail screen finished.
        waitUntil { inspection.findViewById<TextView>(R.id.tv_shipment_code).text.isEmpty() }
    }
}
