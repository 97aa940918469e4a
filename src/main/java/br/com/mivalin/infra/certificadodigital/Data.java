/*
 * Holds date and time helpers built on java.util.Date, mostly fixed to a UTC−3 zone. Parsing and
 * formatting go through SimpleDateFormat instances set to that zone. Other helpers cut apart digit
 * strings such as DDMMAAAA, HHMMSS and MMAAAA periods. Instance methods pass this to the static
 * overloads, and the chains end in toString(Date, String, TimeZone).
 */
package br.com.mivalin.infra.certificadodigital;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Overrides getDay, getMonth, getYear and toString, so a Data does not behave like a plain Date
 * for those calls.
 */
public class Data extends Date {
   /**
    * The offset is minus three hours in milliseconds. This zone has no daylight-saving rules, so
    * local times never shift during the year.
    */
   private static SimpleTimeZone brazilianTimeZone = new SimpleTimeZone(-10800000, "BET");

   /**
    * Indexed from 0; monthName converts the 1-based month number it receives.
    */
   private static String[] months = new String[]{"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

   private static final long serialVersionUID = 3018646656007684672L;

   /**
    * Reads dd/MM/yyyy as midnight in UTC−3, which is 03:00 UTC; the parser is lenient, so a day 32
    * rolls into the next month.
    */
   public Data(String texto) throws ParseException {
      super(getBrazilianDateFormat().parse(texto).getTime());
   }

   public Data(Date date) {
      super(date.getTime());
   }

   public Data(long millis) {
      super(millis);
   }

   /**
    * Holds the current instant, as Date() does.
    */
   public Data() {
   }

   /** Compares two periods in MMAAAA form: year first, then month. */
   public static int ComparePeriods(String periodo1, String periodo2) {
      // The year is everything after the first two characters, so periods with years of any length
      // compare correctly.
      int mes1 = Integer.parseInt(periodo1.substring(0, 2));
      int ano1 = Integer.parseInt(periodo1.substring(2));
      int mes2 = Integer.parseInt(periodo2.substring(0, 2));
      int ano2 = Integer.parseInt(periodo2.substring(2));
      if(ano1 == ano2) {
         return mes1 < mes2 ? -1 : (mes1 == mes2?0:1);
      } else {
         return ano1 < ano2?-1:(ano1 == ano2?0:1);
      }
   }

   public Data addDay(int dias) {
      // The cast to long comes before the multiply: 25 days is 2,160,000,000 ms, which is more
      // than an int can hold. Fixed 24-hour steps keep the local hour, because the zone has no
      // daylight saving.
      return new Data(this.getTime() + (long)dias * 86400000L);
   }

   public Data addMonth(int meses) {
      // This uses the JVM default zone, not UTC−3, and the day is clamped at month end:
      // 31 January plus one month gives 28 or 29 February.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(this);
      calendar.add(Calendar.MONTH, meses);
      return new Data(calendar.getTime().getTime());
   }

   public static String dataBrasil(String dataDDMMAAAA) {
      // Null and strings shorter than 8 characters come back unchanged; characters after the
      // eighth are dropped.
      if(dataDDMMAAAA != null && !dataDDMMAAAA.equals("") && dataDDMMAAAA.length() >= 8) {
         String dia = dataDDMMAAAA.substring(0, 2);
         String mes = dataDDMMAAAA.substring(2, 4);
         String ano = dataDDMMAAAA.substring(4, 8);
         return dataBrasil(dia, mes, ano);
      } else {
         return dataDDMMAAAA;
      }
   }

   public static String dataBrasil(String dia, String mes, String ano) {
      return dia + "/" + mes + "/" + ano;
   }

   /**
    * A null date gives "00" + "00" + "0000", which is eight zeros.
    */
   public static String dataDDMMAAAA(Date date) {
      String dia = getDay(date);
      String mes = getMonth(date);
      String ano = getYear(date);
      return dia + mes + ano;
   }

   /**
    * Characters 2 and 5 are skipped whatever they are; input shorter than 10 characters throws
    * StringIndexOutOfBoundsException.
    */
   public static String dataDDMMAAAA(String dataBrasil) {
      String dia = dataBrasil.substring(0, 2);
      String mes = dataBrasil.substring(3, 5);
      String ano = dataBrasil.substring(6, 10);
      return dia + mes + ano;
   }

   /**
    * The time of day is not cut off; the result keeps the same milliseconds.
    */
   public static Date dataToSqlDate(Data data) {
      return new java.sql.Date(data.getTime());
   }

   public static Timestamp dataToTimestamp(Data data) {
      return new Timestamp(data.getTime());
   }

   /**
    * Gregorian leap rule: years divisible by 100 but not by 400 get 28 days. A month number
    * outside 1..12, such as 13, falls through to 31.
    */
   public static int daysInMonth(int mes, int ano) {
      if(mes == 2) {
         if(ano % 4 == 0 && (ano % 100 != 0 || ano % 400 == 0)) {
            return 29;
         } else {
            return 28;
         }
      } else {
         return mes != 4 && mes != 6 && mes != 9 && mes != 11?31:30;
      }
   }

   /**
    * A new formatter is built on every call, so callers never share SimpleDateFormat's mutable
    * state.
    */
   public static SimpleDateFormat getBrazilianDateFormat() {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
      simpleDateFormat.setTimeZone(getBrazilianTimeZone());
      return simpleDateFormat;
   }

   public static TimeZone getBrazilianTimeZone() {
      return brazilianTimeZone;
   }

   @Override
   public int getDay() {
      return Integer.parseInt(getDay(this));
   }

   private static String getDay(Date date) {
      return getDay(date, getBrazilianTimeZone());
   }

   private static String getDay(Date date, TimeZone timeZone) {
      return date == null?"00":toString(date, "dd", timeZone);
   }

   public int getDayOfWeek() {
      // Uses UTC−3, so an instant shortly after midnight UTC still counts as the previous
      // Brazilian weekday.
      GregorianCalendar calendar = new GregorianCalendar(getBrazilianTimeZone());
      calendar.setTime(this);
      // 1 is Sunday and 7 is Saturday.
      return calendar.get(Calendar.DAY_OF_WEEK);
   }

   @Override
   public int getMonth() {
      return Integer.parseInt(getMonth(this));
   }

   private static String getMonth(Date date) {
      return getMonth(date, getBrazilianTimeZone());
   }

   private static String getMonth(Date date, TimeZone timeZone) {
      return date == null?"00":toString(date, "MM", timeZone);
   }

   @Override
   public int getYear() {
      return Integer.parseInt(getYear(this));
   }

   private static String getYear(Date date) {
      return getYear(date, getBrazilianTimeZone());
   }

   private static String getYear(Date date, TimeZone timeZone) {
      return date == null?"0000":toString(date, "yyyy", timeZone);
   }

   public static String horaBrasil(String horaHHMMSS) {
      // Turns "HHMMSS" into "HH:MM:SS" and ignores any characters after the sixth.
      if(horaHHMMSS != null && !horaHHMMSS.equals("") && horaHHMMSS.length() >= 6) {
         String hora = horaHHMMSS.substring(0, 2);
         String min = horaHHMMSS.substring(2, 4);
         String seg = horaHHMMSS.substring(4, 6);
         return hora + ":" + min + ":" + seg;
      } else {
         return horaHHMMSS;
      }
   }

   public static boolean isValid(int dia, int mes, int ano) {
      // The month range is checked first, so daysInMonth only sees 1..12. The year is not checked.
      return mes >= 1 && mes <= 12 && dia >= 1 && dia <= daysInMonth(mes, ano);
   }

   public static boolean isValid(int dia, int mes, int ano, int hora, int minuto, int segundo) {
      // A seconds value of 60 fails.
      return !isValid(dia, mes, ano)?false:hora >= 0 && hora <= 23 && minuto >= 0 && minuto <= 59 && segundo >= 0 && segundo <= 59;
   }

   public static void main(String[] args) throws ParseException {
   }

   public static String monthName(int mes) {
      // A month outside 1..12 throws ArrayIndexOutOfBoundsException.
      return months[mes - 1];
   }

   public static Data parse(String texto, String formato) throws ParseException {
      // No zone is set here, so the text is read in the JVM default zone, not in UTC−3.
      return new Data((new SimpleDateFormat(formato)).parse(texto));
   }

   public static String shortMonthName(int mes) {
      // Takes the first three letters, so "Março" gives "Mar".
      return monthName(mes).substring(0, 3);
   }

   public static Data sqlDateToData(java.sql.Date date) {
      return new Data(date.getTime());
   }

   public static Timestamp stringToTimestamp(String texto, TimeZone timeZone) throws ParseException {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      simpleDateFormat.setTimeZone(timeZone);
      return new Timestamp(simpleDateFormat.parse(texto).getTime());
   }

   public static Timestamp stringToTimestamp(String texto) throws ParseException {
      return stringToTimestamp(texto, getBrazilianTimeZone());
   }

   /** Number of days between the two dates, both included; 0 if the end comes before the start. */
   public static long subtractPeriods(Data inicio, Data fim) {
      // A negative difference returns 0. Otherwise the result is whole days plus one: equal
      // instants give 1, and instants 36 hours apart give 1 + 1 = 2.
      long diferenca = fim.getTime() - inicio.getTime();
      return diferenca < 0L?0L:diferenca / 86400000L + 1L;
   }

   /** Number of months between two MMAAAA periods, both included; 0 if the end comes before the start. */
   public static int subtractPeriods(String periodoInicio, String periodoFim) {
      int mesInicio = Integer.parseInt(periodoInicio.substring(0, 2));
      int anoInicio = Integer.parseInt(periodoInicio.substring(2));
      int mesFim = Integer.parseInt(periodoFim.substring(0, 2));
      int anoFim = Integer.parseInt(periodoFim.substring(2));
      // Start "11"+Y and end "02"+(Y+1) give 2 − 11 + 12 + 1 = 4; equal periods give 1.
      int meses = mesFim - mesInicio + 12 * (anoFim - anoInicio) + 1;
      return meses > 0?meses:0;
   }

   public static String timeToString(String hora) {
      // Everything from index 4 on is kept as the seconds.
      return hora == null?"00:00:00":hora.substring(0, 2) + ":" + hora.substring(2, 4) + ":" + hora.substring(4);
   }

   public static String timeToStringHHMMSS(String hora) {
      // Drops the separators at indexes 2 and 5; "12:34:56" becomes "123456".
      return hora == null?"000000":hora.substring(0, 2) + hora.substring(3, 5) + hora.substring(6);
   }

   public static String timeToString(Date date) {
      // The two-argument toString applies UTC−3.
      return date == null?"00:00:00":toString(date, "HH:mm:ss");
   }

   public static Data timestampToData(Timestamp timestamp) {
      return new Data(timestamp.getTime());
   }

   public String toDDMMYY() {
      return toDDMMYY(this);
   }

   public String toDDMMYY(TimeZone timeZone) {
      return toDDMMYY(this, timeZone);
   }

   public static String toDDMMYY(Date date) {
      return toDDMMYY(date, getBrazilianTimeZone());
   }

   public static String toDDMMYY(Date date, TimeZone timeZone) {
      // A null date gives six zeros.
      return date == null?"000000":toString(date, "ddMMyy", timeZone);
   }

   public String toDDMMYYYY() {
      return toDDMMYYYY(this);
   }

   public String toDDMMYYYY(TimeZone timeZone) {
      return toDDMMYYYY(this, timeZone);
   }

   public static String toDDMMYYYY(Date date) {
      return toDDMMYYYY(date, getBrazilianTimeZone());
   }

   public static String toDDMMYYYY(Date date, TimeZone timeZone) {
      return date == null?"00000000":toString(date, "ddMMyyyy", timeZone);
   }

   /**
    * Two-digit pivot: 49 becomes 2049, 50 becomes 1950, and 100 or more is unchanged; a negative
    * value such as −1 becomes 1999.
    */
   public static int toFullYear(int ano) {
      if(ano < 50) {
         return ano + 2000;
      } else {
         return ano < 100?ano + 1900:ano;
      }
   }

   @Override
   public String toString() {
      // Returns only dd/MM/yyyy in UTC−3, so logging and string concatenation show no time.
      return toString(this);
   }

   public String toString(String formato) {
      return toString(this, formato, getBrazilianTimeZone());
   }

   public String toString(TimeZone timeZone) {
      return toString(this, timeZone);
   }

   public String toString(String formato, TimeZone timeZone) {
      return toString(this, formato, timeZone);
   }

   public static String toString(Date date) {
      return toString(date, getBrazilianTimeZone());
   }

   public static String toString(Date date, TimeZone timeZone) {
      return date == null?"00/00/0000":toString(date, "dd/MM/yyyy", timeZone);
   }

   public static String toString(Date date, String formato) {
      return toString(date, formato, getBrazilianTimeZone());
   }

   public static String toString(Date date, String formato, TimeZone timeZone) {
      if(date == null) {
         // A null date gives spaces as long as the pattern, so "dd/MM/yyyy" gives 10 blanks.
         // Overloads that check for null first return zeros instead.
         return lPad("", ' ', formato.length());
      } else {
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formato);
         simpleDateFormat.setTimeZone(timeZone);
         return simpleDateFormat.format(date);
      }
   }

   /**
    * Adds simbolo on the left until size is reached: lPad("7", '0', 3) gives "007". Null comes
    * back as null, and longer values are not cut.
    */
   public static String lPad(String valor, char simbolo, int size) {
      String retorno = valor;
      if(valor != null && size > valor.length()) {
         for(int i = valor.length(); i < size; ++i) {
            retorno = simbolo + retorno;
         }

         return retorno;
      } else {
         return retorno;
      }
   }

   public String toYYYYMMDD() {
      return toYYYYMMDD(this);
   }

   public String toYYYYMMDD(TimeZone timeZone) {
      return toYYYYMMDD(this, timeZone);
   }

   public static String toYYYYMMDD(Date date) {
      return toYYYYMMDD(date, getBrazilianTimeZone());
   }

   public static String toYYYYMMDD(Date date, TimeZone timeZone) {
      // The year-first order makes these strings sort in date order.
      return date == null?"00000000":toString(date, "yyyyMMdd", timeZone);
   }
}
