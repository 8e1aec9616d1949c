package com.renrevia.model.utilities;

import com.renrevia.foundation.utilities.Application;
import com.renrevia.foundation.utilities.CVIOUtils;
import com.renrevia.foundation.utilities.DateTimeUtils;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.foundation.NSTimestamp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes bean dumps to logs/SITE/normalType/subDirName/normalType_date.log, with the site upper
 * cased.
 */
public abstract class CustomLogger
{
  /**
   * @param site - The site name, used (upper cased) as the subdirectory under the logs directory; defaults to the application domain name
   * @param subDirName - The subdirectory
   * @param obj - The object to log
   * @param formalType - This is description string that aptly describes the type of thing that is logged
   * @param normalType - The type name, used as a subdirectory and as the log file name prefix
   * @throws Exception - generic exception thrown.
   */
  public static void log(String site, String subDirName, Object obj, String formalType, String normalType) throws Exception
  {
    String logBuffer="\n\t---------- "+formalType+" Sent at "+new Date()+" ----------";
    
    Application app = Application.appInstance();
    if (site==null) site=app.domainName;
    
    File repositoryLogDir = new File( Application.appInstance().logsDirectory(), site.toUpperCase() );
    File normalTypeDir = new File(repositoryLogDir, normalType);
    File subDir = new File(normalTypeDir, subDirName);
    
    // Minute resolution, so calls within the same minute share a file name. kk counts hours 1 to
    // 24, so midnight shows as 24.
    String date = DateTimeUtils.formatDate(new NSTimestamp(),"MM-dd-yy_kkmm");
    String fileName=normalType+"_"+date+".log";
    
    File logFile = new File(subDir, fileName);
    
    logBuffer+=StringUtils.beanToString(obj);
    
    CVIOUtils.logToFile(logBuffer, logFile);
    
  }
  
  /**
   * @param site - The site name, used (upper cased) as the subdirectory under the logs directory; defaults to the application domain name
   * @param subDirName - The subdirectory
   * @param obj - The objects to log
   * @param formalType - This is description string that aptly describes the type of thing that is logged
   * @param normalType - The type name, used as a subdirectory and as the log file name prefix
   * @param userName - The user name written to the log
   * @throws Exception
   */
  public static void log(String site, String subDirName, ArrayList obj, String formalType, String normalType, String userName) throws Exception
  {
    String logBuffer="\n\t---------- "+formalType+" Sent at "+new Date()+" ----------";
    
    // Written before the null default below, so a null site is logged as "SITE: null".
    logBuffer += "\n\tSITE: "+site+"\n";
    logBuffer += "\tUSER: "+userName+"\n";
    
    Application app = Application.appInstance();
    if (site==null) site=app.domainName;
    
    File repositoryLogDir = new File( Application.appInstance().logsDirectory(), site.toUpperCase() );
    File normalTypeDir = new File(repositoryLogDir, normalType);
    File subDir = new File(normalTypeDir, subDirName);
    
    String date = DateTimeUtils.formatDate(new NSTimestamp(),"MM-dd-yy_kkmm");
    String fileName=normalType+"_"+date+".log";
    
    File logFile = new File(subDir, fileName);
    
    // Each item is followed by a separator line, including the last one.
    for(Object objectItem : obj)
    {
      logBuffer+=StringUtils.beanToString(objectItem);
      logBuffer+="\n\t-------------------------------------------------------------------------------\n";
    }
    
    CVIOUtils.logToFile(logBuffer, logFile);
    
  }
}
