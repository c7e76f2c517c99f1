/*
 * Calls APIManager directly against the test database, which setUp empties before every test, and
 * checks the result sets and rows each call leaves: member insert and lookup by id and password, a
 * zone's life from insert to delete, and the two forms of control row.
 */
package com.torvezo.sacms;

import com.torvezo.sacms.xml.APIManager;
import com.torvezo.sacms.xml.vo.XmlData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private final APIManager api = new APIManager();

    @Before
    public void setUp() throws Exception {
        // Clearing first keeps ids, counts and the duplicate-key case independent of earlier
        // tests.
        ServerDb.clear();
    }

    @Test
    public void memberInsertedWithKoreanTextReadsBackAndDuplicateNamesPrimary() throws Exception {
        String ok = api.insertMember("hong", "홍길동", "pw1", "A", "강남점", "01012345678").get(0).getText("AuroraXMLDataSet_ERROR");
        // A successful insert is expected to report a message containing 정상 in its error field.
        assertTrue(ok, ok.contains("정상"));

        api.insertMember("kim", "김철수", "pw2", "A", "역삼점", "01099998888");
        ArrayList<XmlData> users = api.getTuserInfoList("hong", "pw1");
        assertEquals(1, users.size());
        XmlData user = users.get(0);
        assertEquals("hong", user.getText("USER_ID"));
        // The stored password must differ from the one given.
        assertFalse("pw1".equals(user.getText("USER_PASS")));
        assertEquals("홍길동", ServerDb.query("SELECT USER_NAME FROM t_sys_user WHERE USER_ID = 'hong'").get(0).get("USER_NAME"));
        assertEquals("A", user.getText("ROLL_CODE"));
        assertEquals("N", user.getText("IS_DELETE"));
        assertEquals("N", user.getText("IS_OFF"));
        assertTrue(!user.getText("IS_COMPLETE").equals("P"));
        // A wrong password yields an empty list, not an error row.
        assertEquals(0, api.getTuserInfoList("hong", "pw2").size());

        String dup = api.insertMember("hong", "김철수", "pw2", "P", "역삼점", "01099998888").get(0).getText("AuroraXMLDataSet_ERROR");
        // Reusing the id "hong" must fail with a message naming the PRIMARY key.
        assertTrue(dup, dup.contains("PRIMARY"));
    }

    @Test
    public void zoneInsertedRenamedAndDeleted() throws Exception {
        ServerDb.exec("INSERT INTO t_sisc_aircon(AIRCON_ID, SERIAL_NO, SYSTEM_ID, CENTER_ADDR, AIRCON_NAME) VALUES (1, '1001', 0, 0, '회의실')");
        api.insertZone("7", "1층");
        ArrayList<XmlData> zones = api.getZoneInfoList("7");
        assertEquals(1, zones.size());
        assertEquals("1층", zones.get(0).getText("ZONE_NAME"));
        String zoneId = zones.get(0).getText("ZONE_ID");

        api.updateAirconZone("1", zoneId);
        api.updateZonName(zoneId, "2층");
        assertEquals("2층", api.getZoneInfoList("7").get(0).getText("ZONE_NAME"));

        api.deleteZone(zoneId);
        assertEquals(0, api.getZoneInfoList("7").size());
        // Deleting the zone is expected to set the unit's ZONE_ID back to 0.
        assertEquals("0", ServerDb.query("SELECT ZONE_ID FROM t_sisc_aircon").get(0).get("ZONE_ID"));
    }

    @Test
    public void airconValueLeavesControlRows() throws Exception {
        // The two-argument form writes a kind 80 row with status N, holding the serial and the
        // value as given.
        api.setAirconValue("2001" + "01", "1001");
        // The four-argument form writes a kind 64 row that also holds the system and the address.
        api.setAirconValue("1", "5", "1001", "051b0000");
        List<Map<String, String>> rows = ServerDb.query("SELECT * FROM t_sisc_control ORDER BY CONTROL_ID");
        assertEquals(2, rows.size());
        assertEquals("1001", rows.get(0).get("SERIAL_NO"));
        assertEquals("200101", rows.get(0).get("CONTROL_VALUE"));
        assertEquals("80", rows.get(0).get("CONTROL_KIND"));
        assertEquals("N", rows.get(0).get("CONTROL_STATUS"));
        assertEquals("1", rows.get(1).get("SYSTEM_ID"));
        assertEquals("5", rows.get(1).get("CENTER_ADDR"));
        assertEquals("64", rows.get(1).get("CONTROL_KIND"));
        assertEquals("051b0000", rows.get(1).get("CONTROL_VALUE"));
    }
}
