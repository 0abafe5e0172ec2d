/*
 * Converts between XML Schema dateTime strings and java.util.Date for JAXB. Parsing goes through
 * DatatypeConverter, and printing uses a Calendar in the JVM default time zone.
 */
package org.nordadex.api;

import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DateAdapter extends XmlAdapter<String, Date> {

	@Override
	public Date unmarshal(String value) {
		return DatatypeConverter.parseDateTime(value).getTime();
	}

	@Override
	public String marshal(Date value) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(value);
		return DatatypeConverter.printDateTime(calendar);
	}
}
