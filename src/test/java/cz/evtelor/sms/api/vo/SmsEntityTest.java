/*
 * Checks the JSON mapping of SmsEntity and SmsEntityResponse with a default ObjectMapper. Written
 * names come from the annotations, an SmsEntity survives a write and a read, and a response reads
 * its status and id back and leaves out a null id when written.
 */
package cz.evtelor.sms.api.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import cz.evtelor.sms.api.Priority;

import java.util.Map;

import org.junit.Test;

public class SmsEntityTest {

	@Test
	public void jsonUsesTheAnnotatedNamesAndReadsBack() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// The two booleans are delivery notification and then signing, as the expected JSON shows.
		SmsEntity sms = new SmsEntity("Hello", "+420601123456", true, false, "Evtelor", Priority.high);
		// The CostCenter nests under its map key, giving {"sales":{"name":"Sales"}}.
		sms.setCostCenters(Map.of("sales", new CostCenter("Sales")));
		String json = mapper.writeValueAsString(sms);
		assertTrue(json, json.contains("\"message_text\":\"Hello\"") && json.contains("\"delivery_notification\":true")
				&& json.contains("\"signing\":false") && json.contains("\"priority\":\"high\"")
				&& json.contains("\"cost_centers\":{\"sales\":{\"name\":\"Sales\"}}"));
		// The round trip is compared through toString, so every field that toString prints must
		// read back the same.
		assertEquals(sms.toString(), mapper.readValue(json, SmsEntity.class).toString());

		SmsEntityResponse response = mapper.readValue("{\"status_code\":\"OK\",\"message_id\":\"7\"}", SmsEntityResponse.class);
		assertEquals(SmsEntityResponse.SmsResponseEntityStatus.OK, response.getStatus());
		assertEquals("7", response.getMessageId());
		// Only the status is written: the null message id is left out, and ERROR appears as a
		// string under status_code.
		assertEquals("{\"status_code\":\"ERROR\"}", mapper.writeValueAsString(new SmsEntityResponse(null,
				SmsEntityResponse.SmsResponseEntityStatus.ERROR)));
	}
}
