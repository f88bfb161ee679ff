/*
 * Binds Product rows that show the picture, name and price, plus the quantity this product has in
 * the cart. The cart is the product list held by the application context, which must be a
 * CartController. Rows match it by pushkey. The + and - buttons ask OrderCart to change the cart
 * and write back the quantity it returns. Stock and delete taps are handed to OrderCart as well.
 * The delete icon shows only when the adapter was built with TYPE_ALL_PRODUCTS.
 */
package com.ralmevex.ladder.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

/**
 * Product cards with the quantity in the cart and + / - buttons. The cart itself is changed by the
 * screen through OrderCart. The delete action shows only on the All products screen (type 1).
 */
public class AllProductsAdapter extends RecyclerView.Adapter<AllProductsAdapter.ViewHolder> {

    /**
     * Any other type value hides the delete icon.
     */
    public static final int TYPE_ALL_PRODUCTS = 1;

    private Context context;
    private ArrayList<Product> productArrayList;
    private OrderCart orderCart;
    private int type;

    /**
     * AddItemCart and RemoveProduct return the cart quantity after the change, and the adapter
     * writes that number straight into the row without rebinding it.
     */
    public interface OrderCart {
        int AddItemCart(Product product);

        int RemoveProduct(Product product);

        void delProduct(Product product);

        void updateStockProduct(Product product);

        void flyAnimation(ImageView imageView);
    }

    public AllProductsAdapter(Context context, ArrayList<Product> productArrayList, OrderCart orderCart, int type) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.orderCart = orderCart;
        this.type = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        TextView price;
        TextView quantity;
        ImageView add;
        ImageView minus;
        ImageView stock;
        ImageView delete;

        public ViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_productPic);
            name = view.findViewById(R.id.tv_productName);
            price = view.findViewById(R.id.tv_productPrice);
            quantity = view.findViewById(R.id.tv_productQuantity);
            add = view.findViewById(R.id.iv_addProduct);
            minus = view.findViewById(R.id.iv_minusProduct);
            stock = view.findViewById(R.id.iv_stockProduct);
            delete = view.findViewById(R.id.iv_deleteProduct);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = productArrayList.get(position);
        // Read from preferences on every bind, so a currency change appears as rows are rebound.
        String currency = Utilities.getInstance(context).getStringPreferences("currency");

        // The string "noImg" marks a product without a picture and loads the bundled placeholder;
        // any other value is parsed as a Uri. getPicUriProd() must not be null, because equals is
        // called on it.
        if (product.getPicUriProd().equals("noImg")) {
            holder.picture.setImageResource(R.drawable.no_image);
        } else {
            holder.picture.setImageURI(Uri.parse(product.getPicUriProd()));
        }
        holder.name.setText(product.getNameProd());
        holder.price.setText(currency + " " + product.getPriceProd());
        // The starting quantity comes from the shared cart, not from the Product in this list.
        holder.quantity.setText("" + cartQuantity(product));

        // + and - are plain listeners, so every quick tap counts.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the returned value is shown, so the number on screen matches whatever the
                // cart implementation decided, such as a capped quantity.
                holder.quantity.setText("" + orderCart.AddItemCart(product));
                // The row's own picture is passed so the animation can start from where that
                // product is on screen.
                orderCart.flyAnimation(holder.picture);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.quantity.setText("" + orderCart.RemoveProduct(product));
            }
        });
        holder.stock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                orderCart.updateStockProduct(product);
            }
        });
        // Holders are recycled, so visibility is set in both branches. Otherwise a reused row
        // could keep a delete icon from a previous bind.
        if (type == TYPE_ALL_PRODUCTS) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    orderCart.delProduct(product);
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
    }

    /**
     * The quantity of the cart line with this product's key, or 0 when it is not in the cart.
     */
    private int cartQuantity(Product product) {
        // The cart is searched linearly and the first matching pushkey wins. For example, with
        // cart keys A (quantity 2) and B (quantity 5), product B shows 5 and product C shows 0.
        // The cast throws if the application class is not CartController.
        for (Product cartProduct : ((CartController) context.getApplicationContext()).getProducts()) {
            if (cartProduct.getPushkey().equals(product.getPushkey())) {
                return cartProduct.getItemQuantity();
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }
}
