/*
 * Tests the GenerateJsonSchema command line, which takes a class name and an output folder. It
 * writes the schema to a file named after the class with a .json suffix, and refuses a folder that
 * does not exist with IllegalArgumentException. The TemporaryFolder rule gives each test its own
 * folder and deletes it afterwards.
 */
package cz.evtelor.sms.api.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.evtelor.sms.api.vo.SmsEntity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateJsonSchemaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheSchemaIntoAnExistingFolder() throws Exception {
		GenerateJsonSchema.main(new String[] { SmsEntity.class.getName(), folder.getRoot().getPath() });
		String schema = Files.readString(new File(folder.getRoot(), "cz.evtelor.sms.api.vo.SmsEntity.json").toPath());
		// cost_centers and message_text are SmsEntity's annotated JSON names, so the schema is
		// expected to use those names.
		assertTrue(schema, schema.contains("\"cost_centers\"") && schema.contains("\"message_text\""));
	}

	@Test
	public void missingFolderIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> GenerateJsonSchema.main(new String[] {
				SmsEntity.class.getName(), new File(folder.getRoot(), "missing").getPath() }));
	}
}
