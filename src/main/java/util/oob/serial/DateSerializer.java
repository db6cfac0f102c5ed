/*
 * Writes a Date as a JSON number of its epoch milliseconds, which is the form DateDeserializer
 * reads back.
 */
package util.oob.serial;

import java.lang.reflect.Type;
import java.util.Date;

import util.a.y.dh.o;
import util.a.y.dh.q;
import util.a.y.dh.r;
import util.a.y.dh.t;

public class DateSerializer implements r {
	@Override
	public o ˊ(Object value, Type type, t context) {
		return this.serializeDate((Date) value, type, context);

	}

	public o serializeDate(Date date, Type type, t context) {
		// A null Date yields null rather than a JSON element.
		if (date == null)
			return null;
		o json = new q(date.getTime());
        return json;
	}
}
