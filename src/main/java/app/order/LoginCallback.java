/*
 * A plain mutable record of one purchase order, made of 17 public String fields, each with a
 * getter and setter. Code elsewhere fills it field by field and reads it back. Nothing here
 * parses, checks or links the fields to one another, so any rule about which fields belong
 * together, or what form they take, is kept by the code that writes them.
 */
package app.order;

/**
 * One order as BillingManager stores it (see loadOrder and syncOrder), plus the cpOrderId that
 * PayReceiver sets.
 */
public class LoginCallback {
    /**
     * Every field starts as null and stays null until it is set, so code reading a partly filled
     * order has to handle null for any field.
     */
    public String orderId;
    public String serverCode;
    public String passport;
    public String googleOrderId;
    public String purchaseToken;
    public String originalJson;
    public String signature;
    public String siteCode;
    public String gameCode;
    /**
     * logTime and price are kept as text, not numbers, so any ordering or arithmetic needs the
     * caller to parse them first.
     */
    public String logTime;
    /**
     * consume, reported and verify are flags held as Strings. This class fixes no set of allowed
     * values for them, so compare them exactly as the writer stored them.
     */
    public String consume;
    public String reported;
    public String verify;
    public String price;
    public String productId;
    public String roleId;
    public String cpOrderId;

    /**
     * Each getter and setter only reads or writes its public field, with no checks or copying, so
     * using the field directly and using the accessor have the same effect.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getReported() {
        return reported;
    }

    public void setReported(String reported) {
        this.reported = reported;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
