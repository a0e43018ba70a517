/*
 * Stores JSON values under a name in a process-wide memory store (MemoryUtil), in string storage
 * (SpUtil), or both, with the key argument choosing the layer and mode naming the entry. A
 * separate item API keeps a plain copy in memory and also writes an AES-encrypted JSON file under
 * the cache directory's encrypt folder, using a secret read through SecurityGuardManager and the
 * cipher in EncryptUtil. init must run before the item methods, because they need mContext to
 * fetch the secret and the cache directory. Reads try memory first and fall back to the persistent
 * copy.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.ICacheService;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public class CacheService implements ICacheService {

    /**
     * Set only by init and null until then, so the encrypted-item methods rely on init having been
     * called first.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean saveCache(String mode, String key, JSONObject value) {
        if("memory".equals(key)) {
            return save2Memory(mode, value);
        } else if("disk".equals(key)) {
            return save2Disk(mode, value);
        }
        return save2Memory(mode, value) && save2Disk(mode, value);
    }

    @Override
    public JSONObject getCache(String mode, String key) {
        if("memory".equals(key)) {
            return getFromMemory(mode);
        } else if("disk".equals(key)) {
            return getFromDisk(mode);
        } else {
            if(MemoryUtil.getInstance().exist(mode)) {
                return getFromMemory(mode);
            } else {
                return getFromDisk(mode);
            }
        }
    }

    @Override
    public boolean clearCache(String mode, String key) {
        if("memory".equals(key)) {
            return clearMemory(mode);
        } else if("disk".equals(key)) {
            return clearDisk(mode);
        }
        return clearMemory(mode) && clearDisk(mode);
    }

    private boolean save2Memory(String mode, JSONObject value) {
        return MemoryUtil.getInstance().save(mode, value);
    }

    private boolean save2Disk(String mode, JSONObject value) {
        // Serialises the value to JSON text and stores it under mode; any exception from
        // serialising or storing becomes false.
        try {
            String jsonValue = JsonUtil.object2Json(value);
            SpUtil.getInstance().putString(mode, jsonValue);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public JSONObject getFromMemory(String mode) {
        JSONObject ret = null;
        // The cast is inside the try, so a name holding a non-JSONObject, such as a plain value
        // put there by saveItemEncrypt, yields null rather than an exception.
        try {
            if(MemoryUtil.getInstance().exist(mode)) {
                ret = (JSONObject)MemoryUtil.getInstance().get(mode);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public JSONObject getFromDisk(String mode) {
        // Reads the stored JSON text, with null as the default when absent, and parses it back
        // into a JSONObject.
        String result = SpUtil.getInstance().getString(mode,null);
        return JsonUtil.json2Object(result,JSONObject.class);
    }

    public boolean clearMemory(String mode) {
        return MemoryUtil.getInstance().remove(mode);
    }

    public boolean clearDisk(String mode) {
        // Returns true even when the name was never stored; only an exception gives false.
        try {
            SpUtil.getInstance().clearKey(mode);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean saveItemEncrypt(String key, Object value) {
        if(value == null) {
            return false;
        }

        // a plain copy is also kept in memory
        MemoryUtil.getInstance().save(key, value);
        // Wrapping under "data" lets any value, including plain numbers or strings, be serialised
        // as a JSON object and unwrapped again by getItemEncrypt.
        JSONObject valueJson = new JSONObject();
        valueJson.put("data",value);
        String secret = SecurityGuardManager.getInstance(mContext).getStaticDataStoreComp()
                .getExtraData("hx_storage_secret_key");
        String rootCacheDir = CacheFileUtil.getCacheDir(mContext);
        // Null here means the key escaped the encrypt directory, for example "../x".
        File file = resolveEncryptFile(rootCacheDir, key);
        if(file == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            //创建文件
            File dir = file.getParentFile();
            if(!dir.exists()) {
                dir.mkdirs();
            }
            if(!file.exists()) {
                file.createNewFile();
            }
            //写入文件
            outputStream = new FileOutputStream(file);
            String str = JsonUtil.object2Json(valueJson);
            str = EncryptUtil.encrypt(secret,str);
            // The file is already open and empty at this point, and getItemEncrypt reads an empty
            // file as null.
            if(str == null) {
                return false;
            }
            outputStream.write(str.getBytes());
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object getItemEncrypt(String key) {

        // A memory hit returns the exact object that was saved, without the Double conversion that
        // disk reads apply.
        Object value = MemoryUtil.getInstance().get(key);

        if(value != null) {
            return value;
        }

        String secret = SecurityGuardManager.getInstance(mContext).getStaticDataStoreComp()
                .getExtraData("hx_storage_secret_key");
        String rootCacheDir = CacheFileUtil.getCacheDir(mContext);
        File file = resolveEncryptFile(rootCacheDir, key);
        // Rejected keys, missing files and directories all read as null.
        if(file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream inputStream = null;
        InputStreamReader fr = null;
        BufferedReader br = null;
        try {
            inputStream = new FileInputStream(file);
            fr = new InputStreamReader(inputStream);
            br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String buffer;
            // Joining lines without separators works because Base64 decoding skips the line breaks
            // that Base64.DEFAULT inserted.
            while((buffer=br.readLine())!=null) {
                sb.append(buffer);
            }
            if(sb.length() == 0) {
                return null;
            }
            String hxString = sb.toString();
            // Any failure from here on, including a null from decrypt, ends in the catch and
            // returns null.
            String hxResult =  EncryptUtil.decrypt(secret,hxString);
            JSONObject hxJson = JSON.parseObject(hxResult);
            Object hxObjResult = hxJson.get("data");
            if(hxObjResult instanceof JSONObject) {
                return hxObjResult;
            } else if(hxObjResult instanceof  BigDecimal) {
                // numbers come back as BigDecimal; hand them out as Double
                BigDecimal bigDecimal = (BigDecimal) hxObjResult;
                // For example, a stored 2.50 comes back as the Double 2.5, losing the BigDecimal
                // scale.
                Double ret = bigDecimal.doubleValue();
                return ret;
            }
            return hxObjResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean clearItemEncrypt(String key) {
        // The memory entry is removed even when no file exists; the return value only tells
        // whether a file was found, not whether the delete succeeded.
        MemoryUtil.getInstance().remove(key);

        String rootCacheDir = CacheFileUtil.getCacheDir(mContext);
        File file = resolveEncryptFile(rootCacheDir, key);
        if(file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        file.delete();
        return true;
    }

    private static File resolveEncryptFile(String rootCacheDir, String key) {
        // Returns null unless the canonical path stays inside the canonical encrypt directory; the
        // trailing separator stops a sibling such as "encryptX" from matching, and an empty key,
        // which resolves to the directory itself, is rejected too.
        File file = new File(rootCacheDir, "/encrypt/" + key);
        try {
            String base = new File(rootCacheDir, "/encrypt").getCanonicalPath() + File.separator;
            if(!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
