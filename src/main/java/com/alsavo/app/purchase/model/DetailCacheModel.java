/*
 * Reads a cached product detail from JSON text into fixed fields. Plain values come through
 * org.json with fallbacks, and the picture and SKU block are parsed again by gson from those
 * members' text. The nested beans have no setters or constructors, so only reflection such as
 * gson's fills them, and each field name has to match its JSON member.
 */
package com.alsavo.app.purchase.model;

import com.alsavo.commons.bean.DDImage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A product's detail as the detail screen left it in the cache. Each spec type (k, kid) lists its
 * values (v, vid); each SKU of maps has the key "kid_vid", joined by "_" over the types in order,
 * and its price.
 */
public class DetailCacheModel {
    private final String title;
    private final float unitPriceNow;
    private final String customerMsg;
    private final boolean isVirtual;
    private final DDImage indexpic;
    private final SkusBean skus;

    /**
     * @throws JSONException when the text is no JSON object
     */
    public DetailCacheModel(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Gson gson = new Gson();
        title = object.optString("title");
        // A missing or non-numeric unitPriceNow falls back to 0, and the double is then narrowed
        // to float.
        unitPriceNow = (float) object.optDouble("unitPriceNow", 0);
        customerMsg = object.optString("customerMsg");
        isVirtual = object.optBoolean("isVirtual");
        // For a nested object, optString gives that object's JSON text, which gson then parses
        // into the bean; a missing member gives empty text.
        indexpic = gson.fromJson(object.optString("indexpic"), DDImage.class);
        // The types and maps are read together, so a maps key can be matched against the kid and
        // vid values found in types.
        skus = gson.fromJson(object.optString("skus"), SkusBean.class);
    }

    public String getTitle() {
        return title;
    }

    public float getUnitPriceNow() {
        return unitPriceNow;
    }

    public String getCustomerMsg() {
        return customerMsg;
    }

    public boolean getIsVirtual() {
        return isVirtual;
    }

    public DDImage getIndexpic() {
        return indexpic;
    }

    public SkusBean getSkus() {
        return skus;
    }

    /**
     * The lists stay null when the JSON has no maps or types member, so check them before you
     * iterate.
     */
    public static class SkusBean {
        private List<MapsBean> maps;
        private List<TypesBean> types;

        public List<MapsBean> getMaps() {
            return maps;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        /**
         * A SKU whose member is missing keeps price 0 and key null.
         */
        public static class MapsBean {
            private String key;
            private float price;

            public String getKey() {
                return key;
            }

            public float getPrice() {
                return price;
            }
        }

        public static class TypesBean {
            private String k;
            private String kid;
            private List<ValuesBean> values;

            public String getK() {
                return k;
            }

            public String getKid() {
                return kid;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public static class ValuesBean {
                private String v;
                private String vid;

                public String getV() {
                    return v;
                }

                public String getVid() {
                    return vid;
                }
            }
        }
    }
}
