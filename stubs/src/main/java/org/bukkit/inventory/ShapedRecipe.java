// Stand-in for the Bukkit API: a crafting recipe with a shape of up to three rows of three.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    @Deprecated
    public ShapedRecipe(ItemStack result) {
        this(null, result);
    }

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        // Only the row count is checked here; Bukkit also rejects rows that are not 1 to 3
        // characters long or are of unequal length.
        if (shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        }
        this.rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> result = new HashMap<>();
        for (Map.Entry<Character, ItemStack> entry : ingredients.entrySet()) {
            result.put(entry.getKey(), entry.getValue().clone());
        }
        return result;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return output.clone();
    }
}
