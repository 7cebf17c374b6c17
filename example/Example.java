/*
 * Runs one numeric, one boolean and one string formula through ComputeUtils and prints each
 * result. The parameter map holds price as the text "200", plus name.
 */
import com.x.compute.common.util.ComputeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用示例：计算数值、布尔及字符串公式
 */
public class Example {

    public static void main(String[] args) {
        Map<String, Object> params = new HashMap<>();
        params.put("price", "200");
        params.put("name", "order");
        System.out.println("price * 3%   = " + ComputeUtils.executeNumber(params, "price * 3%"));
        System.out.println("price >= 100 : " + ComputeUtils.executeBoolean(params, "price >= 100"));
        System.out.println("name + '-1'  = " + ComputeUtils.executeString(params, "name + '-1'"));
    }
}
