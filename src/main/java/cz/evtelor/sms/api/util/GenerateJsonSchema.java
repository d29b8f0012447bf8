/*
 * Command-line tool that loads a class by the fully qualified name in the first argument, builds a
 * Jackson JSON schema for it and pretty-prints the schema to standard output or, when a second
 * argument names an existing folder, to a file there. An unknown class name or a nonexistent
 * folder ends the run with an exception before any schema is built.
 */
package cz.evtelor.sms.api.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.JsonSchemaGenerator;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;

public final class GenerateJsonSchema {
	
	private GenerateJsonSchema(){
		super();
	}

	public static void main(String[] args) throws ClassNotFoundException {

		if (args.length < 1) {
			throw new IllegalArgumentException("Wrong input paramaters.");
		}
		
		Class<?> clazz = Class.forName(args[0]);
		
		Path outFolder = null;
		if (args.length > 1) {
			outFolder = Paths.get(args[1]);
		}
		if ((outFolder != null) && (!outFolder.toFile().exists())) {
			throw new IllegalArgumentException(MessageFormat.format("Path not found: {0}", outFolder));
		}

		final ObjectMapper om = new ObjectMapper();
		om.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);

		JsonSchemaGenerator schemaGen = new JsonSchemaGenerator(om);
		JsonSchema schema = null;
		try {
			schema = schemaGen.generateSchema(clazz);

			if (outFolder != null) {
				// The file is named after the class, e.g. cz.evtelor.sms.api.vo.SmsEntity.json,
				// and an existing file is overwritten.
				om.writerWithDefaultPrettyPrinter().writeValue(outFolder.resolve(Paths.get(clazz.getName() + ".json")).toFile(), schema);
			} else {
				om.writerWithDefaultPrettyPrinter().writeValue(System.out, schema);
			}

		} catch (IOException e) {
			// Write failures are only printed, so main still returns normally.
			e.printStackTrace();
		}
	}
}
