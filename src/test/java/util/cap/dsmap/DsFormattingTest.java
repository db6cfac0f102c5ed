package util.cap.dsmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.welrotec.idp.mobile.core.util.SecureContainerFactory;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DS formatting: a template made by PrimitiveTemplate hands out transaction data that keeps the
 * entries in order with their values.
 */
@RunWith(RobolectricTestRunner.class)
public class DsFormattingTest {

    /** An input primitive of the test's own (the SDK's primitive base class is not in the build yet). */
    private static final class AmountPrimitive implements InputPrimitive {
        @Override
        public int getTag() {
            return 0x9F02;
        }

        @Override
        public String getName() {
            return "amount";
        }

        @Override
        public String getDescription() {
            return "amount 0x9F02";
        }
    }

    @Test
    public void templateCollectsEntriesInOrder() {
        AmountPrimitive amount = new AmountPrimitive();
        Template template = new PrimitiveTemplate(7, Collections.<Primitive>singletonList(amount),
                EnumSet.of(Template.DomainType.SIGN));

        DsTransactionData data = template.createTransactionData();
        SecureString value = new SecureContainerFactory().fromString("1250");
        data.add(amount, value);

        assertSame(template, data.getTemplate());
        assertEquals(1, data.getEntries().size());
        assertSame(amount, data.getEntries().get(0).getPrimitive());
        assertEquals(0x9F02, data.getEntries().get(0).getPrimitive().getTag());
        assertArrayEquals("1250".getBytes(), data.getEntries().get(0).getValue().toByteArray());
        assertEquals(Collections.<Primitive>singletonList(amount), template.getPrimitives());
    }
}
