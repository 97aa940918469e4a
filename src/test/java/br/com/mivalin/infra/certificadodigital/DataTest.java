/*
 * Checks the date helper Data on four things: parsing and printing dd/MM/yyyy text, comparing and
 * subtracting periods (given as MMyyyy strings or as dates), month lengths under Gregorian
 * leap-year rules, and range checks on day, month, year and time fields.
 */
package br.com.mivalin.infra.certificadodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class DataTest {

	@Test
	public void textoLidoEMostradoEmUtcMenos3() throws Exception {
		Data data = new Data("25/12/2023");
		assertEquals("25/12/2023", data.toString());
		// Midnight of 25/12/2023 printed in UTC reads 03:00, so the parsed instant is midnight at
		// UTC-3.
		assertEquals("25/12/2023 03:00", data.toString("dd/MM/yyyy HH:mm", TimeZone.getTimeZone("UTC")));
		assertEquals(2023, data.getYear());
		assertEquals(12, data.getMonth());
		assertEquals(25, data.getDay());
	}

	@Test
	public void periodosComparadosESubtraidos() throws Exception {
		// Periods put the month first: 012024 is January 2024, which is later than December 2023,
		// hence 1.
		assertEquals(1, Data.ComparePeriods("012024", "122023"));
		assertEquals(-1, Data.ComparePeriods("052024", "062024"));
		assertEquals(0, Data.ComparePeriods("052024", "052024"));
		// Both ends are counted: November, December, January and February give 4. A start after
		// the end gives 0 rather than a negative count.
		assertEquals(4, Data.subtractPeriods("112023", "022024"));
		assertEquals(0, Data.subtractPeriods("022024", "112023"));
		// Between dates the count is in days, again inclusive: 1 to 3 January gives 3.
		assertEquals(3, Data.subtractPeriods(new Data("01/01/2024"), new Data("03/01/2024")));
		assertEquals(0, Data.subtractPeriods(new Data("03/01/2024"), new Data("01/01/2024")));
	}

	@Test
	public void diasDoMesPelasRegrasDoAnoBissexto() {
		// 1900 is divisible by 100 but not by 400, so its February has 28 days; 2000 is divisible
		// by 400, so its February has 29.
		assertEquals(28, Data.daysInMonth(2, 1900));
		assertEquals(29, Data.daysInMonth(2, 2000));
		assertEquals(29, Data.daysInMonth(2, 2024));
		assertEquals(28, Data.daysInMonth(2, 2023));
		assertEquals(30, Data.daysInMonth(4, 2023));
		assertEquals(31, Data.daysInMonth(12, 2023));
	}

	@Test
	public void validadeDeDataEHora() {
		assertTrue(Data.isValid(29, 2, 2024));
		assertFalse(Data.isValid(29, 2, 2023));
		assertFalse(Data.isValid(1, 13, 2024));
		assertTrue(Data.isValid(31, 12, 2024, 23, 59, 59));
		// Hours run from 0 to 23 and minutes from 0 to 59, so both 24:00 and a 60th minute are
		// rejected.
		assertFalse(Data.isValid(31, 12, 2024, 24, 0, 0));
		assertFalse(Data.isValid(31, 12, 2024, 0, 60, 0));
	}
}
