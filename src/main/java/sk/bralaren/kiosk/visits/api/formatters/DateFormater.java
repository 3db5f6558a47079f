/*
 * Gathers shared date and time layouts as static SimpleDateFormat instances plus one Joda-Time
 * formatter, so callers can format and parse with fixed patterns without building formatters each
 * time. The class is abstract, so its static fields are reached through the class name.
 */
package sk.bralaren.kiosk.visits.api.formatters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class DateFormater {
  private static final String DATE_REG_FORMAT = "dd/MM/yyyy";
  private static final String TIME_FORMAT_H_M = "HH:mm";
  private static final String DATE_FORMAT_D_M = "dd.MM";
  private static final String DATE_FORMAT_D_M_Y = "dd.MM.yyyy";
  private static final String DATE_TIME_D_M_H_M = "dd.MM HH:mm";
  private static final String DATE_TIME_D_M_Y_HH_M = "dd.MM.yyyy HH:mm";
  private static final String DATE_TIME_D_M_Y_H_M = "dd.MM.yyyy, H:mm";
  private static final String DATE_FORMAT_Y_M_D = "yyyy-MM-dd";
  private static final String DATE_TIME_Y_M_D_H_M = "yyyy-MM-dd HH:mm";
  private static final String DATE_TIME_Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";
  private static final String DATE_TIME_Y_M_D_T_H_M_S = "yyyy-MM-dd'T'HH:mm:ss";
  private static final String DATE_FORMAT_EEE_D_M_Y = "EEE, dd.MM.yyyy";
  private static final String DATE_FORMAT_EEEE_D_M_Y = "EEEE, dd.MM.yyyy";

  /**
   * Each SimpleDateFormat uses the default locale and time zone and keeps mutable state while it
   * formats. Because of that, one instance must not be used by several threads at once.
   */
  public static DateFormat REG_FORMAT = new SimpleDateFormat(DATE_REG_FORMAT);
  public static DateFormat D_FORMATER_DM = new SimpleDateFormat(DATE_FORMAT_D_M);
  public static DateFormat T_FORMATER_HM = new SimpleDateFormat(TIME_FORMAT_H_M);
  public static DateFormat DT_FORMATER_DMHM = new SimpleDateFormat(DATE_TIME_D_M_H_M);
  /**
   * A single H drops the hour's leading zero, so a time of 9:07 prints as "9:07" here but as
   * "09:07" with DT_DMYHHM.
   */
  public static DateFormat DATE_TIME_DMYHM = new SimpleDateFormat(DATE_TIME_D_M_Y_H_M);
  public static DateFormat DT_DMYHHM = new SimpleDateFormat(DATE_TIME_D_M_Y_HH_M);

  public static DateFormat DT_FORMATER_YMD = new SimpleDateFormat(DATE_FORMAT_Y_M_D);
  public static DateFormat DT_FORMATER_DMY = new SimpleDateFormat(DATE_FORMAT_D_M_Y);
  /**
   * EEE gives the abbreviated weekday name and EEEE the full one, both in the default locale's
   * language.
   */
  public static DateFormat DT_FORMATER_EEE_DMY = new SimpleDateFormat(DATE_FORMAT_EEE_D_M_Y);
  public static DateFormat DT_FORMATER_EEEE_DMY = new SimpleDateFormat(DATE_FORMAT_EEEE_D_M_Y);
  public static DateFormat DT_FORMATER_YMDHM = new SimpleDateFormat(DATE_TIME_Y_M_D_H_M);
  public static DateFormat DT_FORMATER_YMDHMS = new SimpleDateFormat(DATE_TIME_Y_M_D_H_M_S);
  /**
   * The quoted T is a literal separator, giving a zone-less time such as "...T14:30:05".
   */
  public static DateFormat DT_FORMATER_YMDTHMS = new SimpleDateFormat(DATE_TIME_Y_M_D_T_H_M_S);

  /**
   * Joda-Time pattern that puts milliseconds after a colon rather than a dot, as in 14:30:05:123.
   * Joda formatters are immutable, unlike the SimpleDateFormat fields above.
   */
  private static final String DATE_JODA_YMD_HMSS = "YYYY-MM-dd HH:mm:ss:SSS";
  public static DateTimeFormatter JDTF_YMD_HMSS = DateTimeFormat.forPattern(DATE_JODA_YMD_HMSS);
}
