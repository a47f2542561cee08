/*
 * Turns shop categories into expandable list items. Each category becomes a CategoryItem that
 * carries the number of its followed shops. Its active shops become child ShopItems that point
 * back to that parent and share one logo flag for the whole category.
 */
package it.quanolio.shopping.ui.shops.viper.mapper

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.ShopItem

class ShopCategoryMapper {

    operator fun invoke(categories: List<ShopCategory>): List<CategoryItem> =
        categories.map { category ->
            val item = CategoryItem(
                shopCategory = category,
                numberOfFollowings = category.calculateNumberOfFollowing()
            )

            // Children are attached only after the parent exists, because every ShopItem needs a
            // reference to that same CategoryItem.
            item.subItems = category.activeShops.toShopItems(
                parent = item,
                showLogo = category.showLogo()
            )
            item
        }


    private fun List<Shop>.toShopItems(parent: CategoryItem, showLogo: Boolean): List<ShopItem> =
        this.map { shop ->
            ShopItem(
                shop = shop,
                categoryItem = parent,
                showLogo = showLogo
            )
        }

    // Logos are shown when at least one active shop has a thumbnail.
    private fun ShopCategory.showLogo(): Boolean =
        this.activeShops
            .filter { it?.logo?.urls?.thumbnail?.isNotEmpty() == true }
            .takeIf { it.isNotEmpty() } != null
}
