package app.broker;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionMetadata {
    public final String nativeId;
    public final String leaseId;
    public final String snapshotId;
    public final String json;
    public final String peerGeneration;
    public final String startupSha256;
    public final String brkSha256;
    public final long materialSeq;
    public final long expiresAt;

    public SessionMetadata(String nativeId,String leaseId,String snapshotId,String json,String peerGeneration,
                           String startupSha256,String brkSha256,long materialSeq,long expiresAt){
        this.nativeId=nativeId; this.leaseId=leaseId; this.snapshotId=snapshotId; this.json=json;
        this.peerGeneration=peerGeneration; this.startupSha256=startupSha256; this.brkSha256=brkSha256;
        this.materialSeq=materialSeq; this.expiresAt=expiresAt;
    }

    public static SessionMetadata parse(String raw){
        try {
            JSONObject object=new JSONObject(raw);
            int version=object.optInt("schema_version");
            // optString yields "" for missing keys, so absent ids fail the checks below instead of
            // being null.
            String nativeId=object.optString("native_id");
            String leaseId=object.optString("lease_id");
            String snapshotId=object.optString("snapshot_id");
            String tvbusUrl=object.optString("tvbus_url");
            String peerGeneration=object.optString("peer_generation");
            boolean startupPresent=object.has("startup_sha256");
            boolean brkPresent=object.has("brk_sha256");
            boolean sequencePresent=object.has("material_seq");
            // If any one of the three material keys is present, all three must be present with the
            // right types.
            boolean materialPresent=startupPresent||brkPresent||sequencePresent;
            String startupSha256="";
            String brkSha256="";
            long materialSeq=0;
            if(materialPresent){
                // Strings must really be strings. isIntegral rejects Double or BigInteger values,
                // so "material_seq": 1.5 fails.
                if(!startupPresent||!brkPresent||!sequencePresent||!(object.opt("startup_sha256") instanceof String)||
                        !(object.opt("brk_sha256") instanceof String)||!isIntegral(object.opt("material_seq")))
                    throw new IllegalArgumentException("HSJC Worker \u6750\u6599\u5143\u6570\u636e\u4e0d\u5b8c\u6574");
                startupSha256=(String)object.opt("startup_sha256");
                brkSha256=(String)object.opt("brk_sha256");
                materialSeq=((Number)object.opt("material_seq")).longValue();
            }
            // Read as seconds since the Unix epoch, matching isExpired. A missing key gives 0,
            // which fails below.
            long expiresAt=object.optLong("expires_at");
            // The native id must be 1 to 10 digits without a leading zero.
            if(version!=1&&version!=2||nativeId==null||!nativeId.matches("[1-9][0-9]{0,9}")) throw new IllegalArgumentException("HSJC \u542f\u52a8\u4f1a\u8bdd\u5143\u6570\u636e\u65e0\u6548");
            long numericId;
            try { numericId=Long.parseLong(nativeId); } catch(NumberFormatException error){ throw new IllegalArgumentException("HSJC \u542f\u52a8\u4f1a\u8bdd\u5143\u6570\u636e\u65e0\u6548"); }
            // "4294967296" passes the digit pattern but exceeds 0xffffffff (4294967295), so it is
            // rejected here.
            if(numericId>0xffff_ffffL||leaseId.isEmpty()||leaseId.length()>256||snapshotId.isEmpty()||snapshotId.length()>256||
                    !tvbusUrl.startsWith("tvbus://")||!(peerGeneration.isEmpty()||peerGeneration.matches("[0-9a-f]{64}"))||
                    materialPresent&&(!startupSha256.matches("[0-9a-f]{64}")||!brkSha256.matches("[0-9a-f]{64}")||materialSeq<=0)||expiresAt<=0)
                throw new IllegalArgumentException("HSJC \u542f\u52a8\u4f1a\u8bdd\u5143\u6570\u636e\u65e0\u6548");
            // raw is kept unchanged as json.
            return new SessionMetadata(nativeId,leaseId,snapshotId,raw,peerGeneration,startupSha256,brkSha256,materialSeq,expiresAt);
        } catch(JSONException error){ throw new IllegalArgumentException("HSJC \u542f\u52a8\u4f1a\u8bdd\u683c\u5f0f\u65e0\u6548",error); }
    }

    public final boolean hasMaterial(){
        // Always true after a parse that saw material, because parse enforces all three fields.
        return materialSeq>0&&!startupSha256.isEmpty()&&!brkSha256.isEmpty();
    }

    public static boolean isIntegral(Object value){
        return value instanceof Byte||value instanceof Short||value instanceof Integer||value instanceof Long;
    }

    public final boolean isExpired(){
        // Compared in whole seconds; an expiry equal to the current second already counts as
        // expired.
        long now=System.currentTimeMillis()/1000L;
        return expiresAt<=now;
    }
}
