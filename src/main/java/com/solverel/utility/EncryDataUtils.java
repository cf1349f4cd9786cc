/*
 * Packs a request into an encrypted string: url goes through RSAUtils.encryptByPublicKey, is
 * wrapped with "APP", the method and a timestamp in a JSONEntry, serialized with fastjson,
 * suffixed with the same timestamp and passed to AESUtils.encryptData.
 */
package com.solverel.utility;

import com.alibaba.fastjson.JSON;
import com.solverel.entity.JSONEntry;

/**加密
 * @ClassName: EncryDataUtils
 * @Description: 数据加密
 */
public class EncryDataUtils {


     public static String encryData(String url,String mothd){



         try{
             String datas="";
             String  timestamp =""+ DataUtils.getTime(DataUtils.getCurrentDateYymmddhhmmss());

             String data = RSAUtils.encryptByPublicKey(url);


             JSONEntry jsonEntry = new  JSONEntry(data,"APP",mothd,timestamp);

             datas=JSON.toJSONString(jsonEntry)+timestamp;
             String str=AESUtils.encryptData ("AES_KEY_16_BYTES",datas);

             return  str;
         }catch (Exception e){
             e.printStackTrace();
         }
         // Any exception yields "", so callers must treat it as failure.
         return "";
     }
}
