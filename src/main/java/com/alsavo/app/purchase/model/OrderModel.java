/*
 * Holds an order and its lines in fields that keep the server's snake_case member names. Nothing
 * but reflection sets them, so a renamed field is simply left unfilled. Absent numbers stay 0 and
 * absent objects or lists stay null.
 */
package com.alsavo.app.purchase.model;

import com.alsavo.commons.bean.DDImage;

import java.util.List;

/**
 * An order as the shop server gives it.
 */
public class OrderModel {
    private String order_no;
    private String status;
    private String subject;
    private String message;
    private String create_time;
    private int seconds_rest_to_pay;
    private int total_number;
    private float total;
    private List<ItemsBean> items;

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getSeconds_rest_to_pay() {
        return seconds_rest_to_pay;
    }

    public int getTotal_number() {
        return total_number;
    }

    public float getTotal() {
        return total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One line of the order: what was bought, its picture, its chosen spec, the price of one unit
     * and the count.
     */
    public static class ItemsBean {
        private String subject;
        private DDImage image_url;
        private SkuBean sku;
        private float unit_price;
        private int number;

        public String getSubject() {
            return subject;
        }

        public DDImage getImage_url() {
            return image_url;
        }

        public SkuBean getSku() {
            return sku;
        }

        public float getUnit_price() {
            return unit_price;
        }

        public int getNumber() {
            return number;
        }

        public static class SkuBean {
            private String properties_name;

            public String getProperties_name() {
                return properties_name;
            }
        }
    }
}
